/*
 * Lets the user pick one of nine scene icons and hands the choice back to the caller. onCreate
 * collects the nine option layouts into checkBoxes in display order, then highlights the one whose
 * number arrives in the launching intent's "index" extra. Each click listener set up in initViews
 * highlights its option, returns that option's number (1 to 9) under "index" with RESULT_OK, and
 * closes the screen. syncIconShow turns a 1-based number into the selected state of the entries in
 * checkBoxes.
 */
package com.garnerix.miya.ui

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout

import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.miya.R

class SceneIconSelectActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_scene_icon_select

    /**
     * Holds the nine options in the order rl_01 to rl_09, so list position p stands for icon
     * number p+1; syncIconShow has nothing to update until onCreate fills it.
     */
    var checkBoxes = mutableListOf<LinearLayout>()

    override fun initViews(savedInstanceState: Bundle?) {
        // Every option repeats the same steps with its own number: mark it selected, put that
        // number in the result intent under "index", then finish so the caller receives it.
        findViewById<LinearLayout>(R.id.rl_01).apply {
            setOnClickListener {
                syncIconShow(1)
                setResult(RESULT_OK, Intent().apply { putExtra("index", 1) })
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.rl_02).apply {
            setOnClickListener {
                syncIconShow(2)
                setResult(RESULT_OK, Intent().apply { putExtra("index", 2) })
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.rl_03).apply {
            setOnClickListener {
                syncIconShow(3)
                setResult(RESULT_OK, Intent().apply { putExtra("index", 3) })
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.rl_04).apply {
            setOnClickListener {
                syncIconShow(4)
                setResult(RESULT_OK, Intent().apply { putExtra("index", 4) })
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.rl_05).apply {
            setOnClickListener {
                syncIconShow(5)
                setResult(RESULT_OK, Intent().apply { putExtra("index", 5) })
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.rl_06).apply {
            setOnClickListener {
                syncIconShow(6)
                setResult(RESULT_OK, Intent().apply { putExtra("index", 6) })
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.rl_07).apply {
            setOnClickListener {
                syncIconShow(7)
                setResult(RESULT_OK, Intent().apply { putExtra("index", 7) })
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.rl_08).apply {
            setOnClickListener {
                syncIconShow(8)
                setResult(RESULT_OK, Intent().apply { putExtra("index", 8) })
                finish()
            }
        }
        findViewById<LinearLayout>(R.id.rl_09).apply {
            setOnClickListener {
                syncIconShow(9)
                setResult(RESULT_OK, Intent().apply { putExtra("index", 9) })
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkBoxes.add(findViewById(R.id.rl_01))
        checkBoxes.add(findViewById(R.id.rl_02))
        checkBoxes.add(findViewById(R.id.rl_03))
        checkBoxes.add(findViewById(R.id.rl_04))
        checkBoxes.add(findViewById(R.id.rl_05))
        checkBoxes.add(findViewById(R.id.rl_06))
        checkBoxes.add(findViewById(R.id.rl_07))
        checkBoxes.add(findViewById(R.id.rl_08))
        checkBoxes.add(findViewById(R.id.rl_09))

        // Without an "index" extra the first icon is shown as selected; a number outside 1 to 9
        // matches no position and leaves every option unselected.
        syncIconShow(intent.getIntExtra("index",1))
    }

    private fun syncIconShow(index: Int){
        checkBoxes.forEachIndexed { position, view ->
            if (index == position+1){
                view.isSelected = true
            }else{
                view.isSelected = false
            }
        }
    }
}
