/*
 * Shows the posts for one topic. The topic id and text come from the launching intent. The text
 * becomes the toolbar title, and the id is given to a DynamicFragment placed in frameLayout. The
 * layout is shared with MyDynamicActivity.
 */
package com.dalratix.coner.ybxq.ui.page3.topicdynamic

import androidx.appcompat.widget.Toolbar
import com.dalratix.coner.ybxq.R
import com.dalratix.coner.ybxq.base.BaseActivity
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicFragment
import com.dalratix.coner.ybxq.ui.page3.dynamic.DynamicViewModel

class TopicDynamicActivity : BaseActivity<DynamicViewModel>() {

    /**
     * It stays 0 when the intent carries no "topic_id" extra.
     */
    private var topic_id:Int = 0
    private var topice_content : String = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_topic_dynamic
    }

    override fun initAll() {
        topic_id = intent.getIntExtra("topic_id", 0)
        topice_content = intent.getStringExtra("topice_content")
        findViewById<Toolbar>(R.id.toolbar).setTitle(topice_content)
        // The topic id takes the same argument slot that MyDynamicActivity fills with a user id.
        val fragment = DynamicFragment.newInstance(1, topic_id)
        supportFragmentManager.beginTransaction()
                .add(R.id.frameLayout, fragment)
                .commit()
    }

    override fun setListener() {
        super.setListener()
        // The navigation button closes this screen.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }
}
