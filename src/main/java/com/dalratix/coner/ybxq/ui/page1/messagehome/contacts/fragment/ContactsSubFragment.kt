/*
 * Shows one paged contact list, chosen by the type argument, with a search box as the list header.
 * initAll reads the type, sets up the list and wires the search box, and setListener hooks
 * refresh, load-more and the view model's three result streams. Every request goes through
 * startRequest, using the shared page counter and the current keyword. Each observer stops the
 * spinners, ignores results whose keyword no longer matches the box, replaces the list on page 1
 * and appends on later pages.
 */
package com.dalratix.coner.ybxq.ui.page1.messagehome.contacts.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.telvitia.developer.utils.utilcode.ToastUtils
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.ui.page1.news.NewsVewModel
import com.dalratix.coner.ybxq.ui.page2.focus.FocusBean
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_sub_contacts.*

const val CONTACTS_TYPE = "contacts_type"

class ContactsSubFragment : BaseFragment<NewsVewModel>() {


    private var type = ""
    private var searchEdit: EditText? = null
    /**
     * 1-based page number shared by search, refresh and load-more; reset to 1 whenever the list is
     * replaced, and rolled back when a later page comes back empty.
     */
    private var page = 1

    companion object {
        /**
         * The type travels in the arguments bundle for initAll to read back; only "follow",
         * "friend" and "fans" trigger requests, so any other value leaves the list unloaded.
         */
        fun newInstance(type: String): ContactsSubFragment = ContactsSubFragment().apply {
            arguments = Bundle().also {
                it.putString(CONTACTS_TYPE, type)
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_sub_contacts

    override fun initAll() {
        arguments?.run {
            type = getString(CONTACTS_TYPE, "")
        }
        rv?.layoutManager = LinearLayoutManager(context)
        // Loads page 1 for the chosen type before any search text exists.
        when (type) {
            "follow" -> mViewModel.followList(page)
            "friend" -> mViewModel.userFriendList(page)
            "fans" -> mViewModel.fansList(page)
        }
        val adapter = ContactsSubAdapter<Any>(mutableListOf())
        rv?.adapter = adapter

        // The search box sits in the list header, so it scrolls with the contacts.
        val contentView = layoutInflater.inflate(R.layout.layout_contacts_search, null)

        searchEdit = contentView.findViewById<EditText>(R.id.searchEdit)
        searchEdit?.addTextChangedListener(object : TextWatcher {
            // Every edit, including clearing the box, sends a request for the first page.
            override fun afterTextChanged(s: Editable?) {
                if (null == s) return
                page = 1
                startRequest(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        searchEdit?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean =
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        val key = searchEdit?.text.toString()
                        // An empty box only shows a toast, but the action still returns true, so
                        // it counts as handled.
                        if (key is String && key.isEmpty()) {
                            ToastUtils.showShort("请输入关键词再搜索")
                        } else {
                            page = 1
                            startRequest(key)
                        }
                        true
                    }
                    else -> false
                }
        })
        adapter.addHeaderView(contentView)
        // Keeps the search header visible next to the empty view, so the user can change the
        // keyword after a search finds nothing.
        adapter.headerWithEmptyEnable = true
    }

    override fun setListener() {
        super.setListener()
        srl?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The next page keeps the current keyword; if it comes back empty, the observer steps
            // page back.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                startRequest(searchEdit?.text?.toString() ?: "")
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                // setText("") fires the TextWatcher, which already resets page and requests with
                // an empty keyword before the call below.
                searchEdit?.setText("")
                startRequest()
            }
        })
        // Runs onRefresh once as setup finishes.
        srl?.autoRefresh()
        mViewModel.userFriendList.observe { it.run {
            // Both spinners stop before the keyword check, so a stale response still ends them.
            srl?.finishRefresh()
            srl?.finishLoadMore()
            // only apply results that belong to the keyword currently in the search box
            if (this@ContactsSubFragment.searchEdit?.text.toString() == keyword) {
                // Cast to this stream's bean type, though the adapter was created as
                // ContactsSubAdapter<Any>.
                val adapter = rv?.adapter as ContactsSubAdapter<UserFriendBean>?
                adapter?.run {
                    if (page == 1) {
                        if (list.isNullOrEmpty()) {
                            setList(mutableListOf())
                            setEmptyView(R.layout.layout_empty)
                        } else {
                            setList(list)
                        }
                    } else {
                        if (list.isNullOrEmpty()) {
                            // Example: at page 3 an empty result sets page back to 2, so the next
                            // load-more asks for page 3 again.
                            page--
                        } else {
                            addData(list)
                        }
                    }
                }
            }
        }}
        mViewModel.followList.observe { it.run {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (this@ContactsSubFragment.searchEdit?.text.toString() == keyword) {
                // Same flow as the friend observer, with FocusBean items.
                val adapter = rv?.adapter as ContactsSubAdapter<FocusBean>?
                adapter?.run {
                    if (page == 1) {
                        if (list.isNullOrEmpty()) {
                            setList(mutableListOf())
                            setEmptyView(R.layout.layout_empty)
                        } else {
                            setList(list)
                        }
                    } else {
                        if (list.isNullOrEmpty()) {
                            page--
                        } else {
                            addData(list)
                        }
                    }
                }
            }
        }}
        mViewModel.fansList.observe { it.run {
            srl?.finishRefresh()
            srl?.finishLoadMore()
            if (this@ContactsSubFragment.searchEdit?.text.toString() == keyword) {
                // Fans reuse FocusBean and the same replace-or-append rules.
                val adapter = rv?.adapter as ContactsSubAdapter<FocusBean>?
                adapter?.run {
                    if (page == 1) {
                        if (list.isNullOrEmpty()) {
                            setList(mutableListOf())
                            setEmptyView(R.layout.layout_empty)
                        } else {
                            setList(list)
                        }
                    } else {
                        if (list.isNullOrEmpty()) {
                            page--
                        } else {
                            addData(list)
                        }
                    }
                }
            }
        }}
    }

    /**
     * Reads page from the shared field, so callers set it first; refresh relies on the empty
     * default keyword.
     */
    private fun startRequest(keyWord: String = "") {
        when (type) {
            "follow" -> mViewModel.followList(page, keyWord)
            "friend" -> mViewModel.userFriendList(page, keyWord)
            "fans" -> mViewModel.fansList(page, keyWord)
        }
    }
}
