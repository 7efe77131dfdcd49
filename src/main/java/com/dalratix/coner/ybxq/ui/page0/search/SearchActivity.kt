/*
 * Implements a search screen that queries the view model on every text change, and that also
 * stores the keyword when it comes from the keyboard's search action or from a history entry.
 * Results arrive through mViewModel.search and are built into a ViewPager with one tab each for
 * users and rooms that actually have matches. Past keywords are SugarRecord rows of SearchKeyWord,
 * capped by save at 20 and listed newest-first in a flexbox RecyclerView. Three views are switched
 * between: historyLayout, includeLayout and contentLayout.
 */
package com.dalratix.coner.ybxq.ui.page0.search

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.sugar.SearchKeyWord
import com.dalratix.coner.ybxq.ui.page0.search.room.RoomFragment
import com.dalratix.coner.ybxq.ui.page0.search.user.UserFragment
import com.orm.SugarRecord
import kotlinx.android.synthetic.main.activity_search.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

class SearchActivity : BaseActivity<SearchViewModel>() {

    /**
     * Null until initAll creates it, so refreshHistory does nothing if called earlier.
     */
    private var historyAdapter: HistoryAdapter? = null

    override fun initAll() {
        editText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    // Clearing the box returns to the history view; any non-empty text searches
                    // immediately but is not saved to history.
                    p0?.run {
                        if (toString().isEmpty()) {
                            historyLayout.visibility = View.VISIBLE
                            includeLayout.visibility = View.GONE
                            contentLayout.visibility = View.GONE
                        } else {
                            mViewModel.search(toString())
                        }
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int
                ) {
                }

            }
        )
        editText.setOnEditorActionListener(
            TextView.OnEditorActionListener { _, i, _ ->
                when (i) {
                    // Only the search action is consumed; other actions return false so the system
                    // handles them. Empty text only shows a toast.
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val keyWord = editText.text.toString()
                        if (keyWord.isEmpty()) {
                            ToastUtils.showShort("请输入关键词再搜索")
                        } else {
                            save(keyWord)
                            mViewModel.search(keyWord)
                        }
                    }
                    else -> {
                        return@OnEditorActionListener false
                    }
                }
                return@OnEditorActionListener true
            }
        )

        observe(mViewModel.search) {
            // Responses for an older keystroke are dropped, e.g. typing "ab" fires searches for
            // "a" and "ab", and a late "a" result no longer matches the box.
            if (editText.text.toString() == it.keyword) {
                initFragment(it.bean)
            }
        }
        observe(mViewModel.requestError) {
            // Same layout as a search with no users and no rooms in initFragment.
            historyLayout.visibility = View.VISIBLE
            includeLayout.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
        }


        historyRecycler.layoutManager = FlexboxLayoutManager(this)
        historyAdapter = HistoryAdapter(arrayListOf())
        // Tapping an entry puts its keyword in the box, moves it to the newest history position
        // and searches for it.
        historyAdapter?.setOnItemClickListener { _, _, position ->
            historyAdapter?.data?.get(position)?.keyWord?.run {
                editText.setText(this)
                save(this)
                mViewModel.search(this)
            }
        }
        historyRecycler.adapter = historyAdapter
        clearHistoryBtn.setOnClickListener {
            // Removes every stored keyword; refreshHistory then hides the title and clear button.
            SugarRecord.deleteAll(SearchKeyWord::class.java)
            refreshHistory()
        }
        // Runs after the adapter exists so the stored history is shown on open.
        refreshHistory()
    }

    override fun setListener() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Builds tabs only for non-empty lists, users first, so indices of tabs and fragments stay
     * aligned. Each accepted result replaces the pager adapter and navigator.
     */
    private fun initFragment(searchBean: SearchBean) {
        val tabs = mutableListOf<String>()
        val fragments = mutableListOf<Fragment>()
        var isEmpty = true
        if (searchBean.userList.isNotEmpty()) {
            tabs.add("用户")
            fragments.add(UserFragment.newInstance(searchBean.userList))
            isEmpty = false
        }
        if (searchBean.roomList.isNotEmpty()) {
            tabs.add("房间")
            fragments.add(RoomFragment.newInstance(searchBean.roomList))
            isEmpty = false
        }
        if (isEmpty) {
            historyLayout.visibility = View.VISIBLE
            includeLayout.visibility = View.VISIBLE
            contentLayout.visibility = View.GONE
        } else {
            historyLayout.visibility = View.GONE
            includeLayout.visibility = View.GONE
            contentLayout.visibility = View.VISIBLE
            val adapter = SearchFragmentPagerAdapter(fragments.toTypedArray(), supportFragmentManager)
            viewPager.adapter = adapter
            // Keeps every other page alive: two tabs give a limit of 1, one tab gives 0.
            viewPager.offscreenPageLimit = fragments.size - 1
            // 初始化tab
            val commonNavigator = CommonNavigator(this)
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return tabs.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val badgePagerTitleView = BadgePagerTitleView(context)
                    val commonPagerTitleView = ColorTransitionPagerTitleView(context)

                    commonPagerTitleView.normalColor = Color.BLACK
                    commonPagerTitleView.selectedColor = ContextCompat.getColor(this@SearchActivity, R.color.colorAccent)
                    commonPagerTitleView.text = tabs[index]
                    // Clicking a title selects its page and removes its badge view.
                    commonPagerTitleView.setOnClickListener {
                        viewPager.currentItem = index
                        badgePagerTitleView.badgeView = null
                    }
                    badgePagerTitleView.innerPagerTitleView = commonPagerTitleView
                    badgePagerTitleView.isAutoCancelBadge = true
                    return badgePagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY keeps the line at lineWidth (10dp) whatever the title width; a
                    // 3dp radius on a 6dp height rounds both ends fully.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.lineHeight = UIUtil.dip2px(context, 6.0).toFloat()
                    indicator.lineWidth = UIUtil.dip2px(context, 10.0).toFloat()
                    indicator.roundRadius = UIUtil.dip2px(context, 3.0).toFloat()
                    indicator.startInterpolator = AccelerateInterpolator()
                    indicator.endInterpolator = DecelerateInterpolator(2.0f)
                    indicator.setColors(ContextCompat.getColor(this@SearchActivity, R.color.colorAccent))
                    return indicator
                }
            }
            magicIndicator.navigator = commonNavigator
            // Keeps indicator position and selected title in step with pager scrolling and page
            // changes.
            ViewPagerHelper.bind(magicIndicator, viewPager)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_search
    }

    /**
     * Stores the current text as-is without starting a search.
     */
    fun saveNowKeyWord() {
        val keyWord = editText.text.toString()
        save(keyWord)
    }

    fun save(keyWord: String) {
        // The cap check below counts only the entries that remain once duplicates are deleted.
        val all = SugarRecord.listAll(SearchKeyWord::class.java)
        for (i in all.indices) {
            if (keyWord == all[i].keyWord) {
                // Deletes the stored row but leaves the object in all, which is why the count
                // below filters by keyword.
                all[i].delete()
            }
        }
        // 检查历史记录多少条
        if (all.count { it.keyWord != keyWord } >= 20) {
            // Assumes the first listed row is the oldest. With 20 other keywords stored, that row
            // is evicted before the insert, keeping 20; if the keyword was already stored, only 19
            // others remain, so nothing is evicted and the keyword simply moves to the end.
            SugarRecord.delete(all.first())
        }
        SearchKeyWord(keyWord).save()
        refreshHistory()
    }

    // 历史记录
    private fun refreshHistory() {
        historyAdapter?.run {
            val dataList = SugarRecord.listAll(SearchKeyWord::class.java)
            // Reverses the order listAll returns, so the row listed last (the one save most
            // recently inserted) appears first.
            dataList.reverse()
            if (dataList.size <= 0) {
                // Hides the title and clear button when no history is stored.
                historyTitle.visibility = View.GONE
                clearHistoryBtn.visibility = View.GONE
            } else {
                historyTitle.visibility = View.VISIBLE
                clearHistoryBtn.visibility = View.VISIBLE
            }
            setList(dataList)
        }
    }
}
