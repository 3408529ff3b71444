/*
 * Shows a project's reported hazards as a vertical stepper, one item for each entry in the host
 * activity's projectDetailData.dangerList. Each item holds the hazard's description and a
 * three-column photo grid. The fragment loads nothing itself: a background thread polls the host
 * until the detail is present or the host is destroyed. The thread then builds the items on the UI
 * thread. mSteppers and mChooseItem track the items so that a show-more tap moves the single
 * selection. The host must be WorkProjectInfoDetailActivity, or the cast fails.
 */
package com.velteria.construction.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velteria.construction.R
import com.velteria.construction.activity.WorkProjectInfoDetailActivity
import com.velteria.construction.adapter.RecycleViewEvacuatePhoto2Adapter
import com.velteria.construction.others.SpaceItemDecoration

import me.jessyan.autosize.internal.CancelAdapt

import moe.feng.common.stepperview.VerticalStepperItemView

class WorkProjectDangerInfoFragment : Fragment(), CancelAdapt {
    /**
     * Steppers are kept in list order, so position i here is the stepper with index i. The click
     * listener depends on that.
     */
    val mSteppers: ArrayList<VerticalStepperItemView> = ArrayList()
    /**
     * This is reassigned for every stepper, so after the loop it holds only the last stepper's
     * adapter.
     */
    lateinit var photoAdapter: RecycleViewEvacuatePhoto2Adapter
    /**
     * Position in mSteppers of the selected stepper. It is reset to 0 on rebuild, matching the
     * first stepper starting out selected.
     */
    var mChooseItem = 0
    private val mDataList: ArrayList<String> = arrayListOf("", "", "")
    private val mPhotoList: ArrayList<Int> =
        arrayListOf(R.mipmap.gift, R.mipmap.gift, R.mipmap.gift)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_project_danger_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
    }

    private fun initView() {
        // Captured once, before the thread starts. A different host activity makes this cast throw
        // ClassCastException.
        val activity = (activity as WorkProjectInfoDetailActivity)
        Thread(object : Runnable {
            override fun run() {
                // Wait until the activity has loaded the project detail (or is destroyed)
                while (true) {
                    if (activity.projectDetailData == null && !activity.isDestroyed) {
                        continue
                    } else {
                        break
                    }
                }
                // Views may only be created and attached on the main thread, hence runOnUiThread.
                activity.runOnUiThread(object : Runnable {
                    override fun run() {
                        // The view is gone when the user left before the detail came
                        if (view == null) return
                        // A new view starts with new steppers, the first one open
                        mSteppers.clear()
                        mChooseItem = 0
                        // All three branches assign i, so index always equals the loop position.
                        var index: Int
                        // With three hazards, item 0 is selected, item 2 is marked as the last
                        // step and item 1 stays normal. With a single hazard, the i == 0 branch
                        // wins, so isLastStep is never set. An empty list adds nothing.
                        for (i in activity.projectDetailData!!.dangerList.indices) {
                            val layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // LayoutParams margins are in pixels, so the gap is 24 px on every
                            // density.
                            layoutParams.setMargins(0, 24, 0, 0)
                            // The !! throws if the fragment is no longer attached.
                            val stepper = VerticalStepperItemView(context!!)
                            stepper.layoutParams = layoutParams
                            stepper.setTitle("上报时间:" + activity.projectDetailData!!.dangerList[i].createTime)
                            stepper.index = i
                            stepper.lineColor = Color.parseColor("#BDBDBD")
                            stepper.activatedColor = Color.parseColor("#2196F3")
                            stepper.normalColor = Color.parseColor("#BDBDBD")
                            // State 1 is the selected step, 0 a normal one
                            if (i == 0) {
                                stepper.state = VerticalStepperItemView.STATE_SELECTED
                                index = i
                            } else if (i == activity.projectDetailData!!.dangerList.size - 1) {
                                stepper.isLastStep = true
                                stepper.state = VerticalStepperItemView.STATE_NORMAL
                                index = i
                            } else {
                                stepper.state = VerticalStepperItemView.STATE_NORMAL
                                index = i
                            }
                            val vp =
                                LayoutInflater.from(context)
                                    .inflate(R.layout.item_stepper_project_danger_info, null)
                            vp.findViewById<TextView>(R.id.tv_danger_content).text =
                                activity.projectDetailData!!.dangerList[i].description
                            val rv = vp.findViewById<RecyclerView>(R.id.rv_danger_photo)
                            rv.layoutManager = GridLayoutManager(rv.context, 3)
                            rv.addItemDecoration(SpaceItemDecoration(25, 25, 3))
                            // Each adapter gets its stepper's index, the host activity and only
                            // this hazard's pictures.
                            photoAdapter = RecycleViewEvacuatePhoto2Adapter(
                                index,
                                activity = this@WorkProjectDangerInfoFragment.activity!!,
                                context = rv.context,
                                list = activity.projectDetailData!!.dangerList[i].dangerPics
                            )
                            rv.adapter = photoAdapter

                            stepper.setOnShowMoreButtonOnClickListener(object :
                                VerticalStepperItemView.OnShowMoreButtonClickListener {
                                override fun onClick(position: Int) {
                                    // The old stepper is deselected before the new one is
                                    // selected. Tapping the selected stepper therefore leaves it
                                    // selected, because the second assignment wins. This assumes
                                    // the position argument matches the order of mSteppers.
                                    mSteppers[mChooseItem].state = VerticalStepperItemView.STATE_NORMAL
                                    mSteppers[position].state = VerticalStepperItemView.STATE_SELECTED
                                    mChooseItem = position
                                }
                            })
                            // The stepper is added to mSteppers in the same order as it is added
                            // to the layout, which keeps list position and stepper index in step.
                            mSteppers.add(stepper)
                            requireView().findViewById<LinearLayout>(R.id.ll_stepper_content)
                                .addView(stepper)
                            stepper.addView(vp)
                        }
                    }
                });
            }
        }).start()
    }
}
