/*
 * Hosts a DynamicFragment that lists the posts of the logged-in user, under a toolbar titled
 * "我的动态". The layout is shared with TopicDynamicActivity, and the toolbar's navigation button
 * closes the screen.
 */
package com.dalratix.coner.ybxq.ui.page3.mydynamic

import androidx.appcompat.widget.Toolbar
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.application.AppInstance
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicFragment
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicViewModel

class MyDynamicActivity : BaseActivity<DynamicViewModel>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_topic_dynamic

    }

    override fun initAll() {
        findViewById<Toolbar>(R.id.toolbar).setTitle("我的动态")

        // The current user's id is read from the app's singleton user and passed as the second
        // argument.
        val fragment = DynamicFragment.newInstance(1, AppInstance.getInstance().user.user_id)
        // The fragment is placed into frameLayout when the screen is set up.
        supportFragmentManager.beginTransaction()
                .add(R.id.frameLayout, fragment)
                .commit()
    }


    override fun setListener() {
        super.setListener()
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }
}
