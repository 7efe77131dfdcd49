/*
 * Shows the users found by a search, using the same layout as the room list. newInstance packs the
 * list into the arguments under "data". initAll unpacks it and, when it is not empty, binds it
 * through UserAdapter. Tapping a row opens PersonalPageActivity with that user's user_id, then has
 * the host SearchActivity save the current keyword.
 */
package com.dalratix.coner.ybxq.ui.page0.search.user

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseFragment
import com.dalratix.coner.ybxq.base.BaseViewModel
import com.dalratix.coner.ybxq.ui.page0.search.SearchActivity
import com.dalratix.coner.ybxq.ui.page0.search.SearchBean
import com.dalratix.coner.ybxq.ui.page2.personalpage.PersonalPageActivity

import kotlinx.android.synthetic.main.fragment_room.*

import org.jetbrains.anko.internals.AnkoInternals

class UserFragment : BaseFragment<BaseViewModel>() {

    /**
     * Stays empty when there are no arguments, which skips the list setup below.
     */
    private var users: List<SearchBean.User> = ArrayList()

    override fun getLayoutRes(): Int = R.layout.fragment_room

    override fun initAll() {
        arguments?.also {
            val data = it.getParcelableArrayList<SearchBean.User>("data")
            // A missing "data" entry throws here; newInstance is the path that supplies it.
            users = data!!
        }

        if (users.isNotEmpty()) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            // UserAdapter takes a MutableList, and this cast relies on the list read from the
            // Bundle being an ArrayList.
            val mAdapter = UserAdapter(users as MutableList<SearchBean.User>).apply {
                // data is the adapter's list, so i picks the tapped user, who is passed as the
                // "user_id" extra; requireActivity throws if the fragment is detached.
                setOnItemChildClickListener { _, _, i ->
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        PersonalPageActivity::class.java,
                        arrayOf("user_id" to data[i].user_id)
                    )
                    // The keyword is saved only while the fragment is attached and only after the
                    // profile screen has started; the cast requires the host to be SearchActivity.
                    if (activity != null) {
                        (activity as SearchActivity).saveNowKeyWord()
                    }
                }
            }
            recyclerView.adapter = mAdapter
        }

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(users: ArrayList<SearchBean.User>) =
            UserFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("data", users)
                }
            }
    }
}
