/*
 * Failure screen for a multi-device add: the exit button gets its own text colour and background
 * resource, and both buttons close the screen, retry by calling finish directly and exit by
 * finishing the Activity behind the tapped view's context.
 */
package com.garnerix.aylahome.ui

import android.app.Activity
import android.os.Bundle
import com.garnerix.aylahome.R
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton

class MultiDeviceAddFailActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return 2131492963
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<ActionButton>(R.id.daf_tv_exit).setTextColor(getColor(2131099862))
        findViewById<ActionButton>(R.id.daf_tv_exit).setBackgroundResource(2131231405)
        findViewById<ActionButton>(R.id.daf_tv_retry).setOnClickListener { finish() }
        findViewById<ActionButton>(R.id.daf_tv_exit).setOnClickListener { view ->
            (view.context as? Activity)?.finish()
        }
    }

}
