/*
 * Binds a grid of pickable images. Each row loads its image through Glide, shows a checkbox and a
 * dimming filter for the selected state, and shows its 1-based position in pathList when showOrder
 * is set. A checkbox click reaches onClick, which finds the row through a view tag and rejects
 * unreadable images and selections beyond MediaStoreQuery.maxCount. It then updates
 * PictureInfo.selected and pathList in place and tells the activity through the listener, which
 * must be a ChoosePicActivityListener. While MediaStoreQuery.loaded is set, selection controls are
 * hidden and clicks are ignored.
 */
package org.garrorio.wowtalkbiz.utils.choosepic

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.garrorio.wowtalkbiz.R

import unnamed.ActionClickListener2
import unnamed.AlertDialogBuilder
import unnamed.FileUtils
import unnamed.GlideImageLoader
import com.bumptech.glide.RequestManager
import unnamed.MediaStoreQuery
import unnamed.PictureInfo

/**
 * 图片选择适配器
 *
 * @param context       上下文
 * @param dataList      选择图片的列表（缺省）
 * @param pathList      已选择的图片列表
 * @param showOrder     是否显示排序号
 * @param listener      点击事件监听器
 */
class ChoosePicAdapter(
    context: Context,
    val glideRequests: RequestManager,
    dataList: MutableList<PictureInfo>?, val pathList: MutableList<String>,
    val showOrder: Boolean, val listener: ChoosePicListener
) : BaseQuickAdapter<PictureInfo, ChoosePicAdapter.ViewHolder>(
    R.layout.listitem_choose_pic, dataList
), View.OnClickListener {

    /**
     * Used for the damaged-image string and toast; the max-count dialog instead takes the activity
     * from the listener, since a dialog needs an activity window.
     */
    val appContext: Context = context.applicationContext

    class ViewHolder(view: View) : BaseViewHolder(view) {
        val imageView: ImageView = view.requireViewById(R.id.img_pic)
        val orderTv: TextView = view.requireViewById(R.id.order_tv)        //排序
        val checkboxLayout: View = view.requireViewById(R.id.checkbox_layout)
        val checkBox: CheckBox = view.requireViewById(R.id.select_checkbox)        //选择框
    }

    /**
     * 图片选择监听器
     */
    interface ChoosePicListener

    override fun convert(holder: ViewHolder, item: PictureInfo) {
        val h = holder
        val pictureInfo = item
        //如果是Loaded类型，则不显示选择
        if (MediaStoreQuery.loaded) {
            h.checkBox.visibility = View.GONE
            h.orderTv.visibility = View.GONE
        } else {
            if (showOrder) {
                //查找已选中图片的顺序
                if (pathList.contains(pictureInfo.uri.toString())) {
                    h.orderTv.visibility = View.VISIBLE
                    // Example: with pathList [a, b, c] and this uri equal to b, indexOf gives 1
                    // and the label shows "2".
                    h.orderTv.text = (pathList.indexOf(pictureInfo.uri.toString()) + 1).toString()
                } else {
                    h.orderTv.visibility = View.GONE
                }
            } else {
                h.orderTv.visibility = View.GONE
            }

            h.checkBox.visibility = View.VISIBLE
            // Stores the holder on the checkbox so onClick can recover the row's layoutPosition.
            h.checkBox.setTag(R.id.select_checkbox, h)
            h.checkBox.setOnClickListener(this)
            h.checkboxLayout.setOnClickListener(ActionClickListener2(h, 3))
        }

        h.checkBox.isChecked = pictureInfo.selected
        // Selected images get a partly transparent black filter; unselected ones get a fully
        // transparent one, which clears the filter left on a recycled view.
        h.imageView.setColorFilter(Color.parseColor(if (pictureInfo.selected) "#66000000" else "#00000000"))
        val bitmapRequest = glideRequests.asBitmap()
        val glideUri = glideRequests.asBitmap().load(pictureInfo.uri)
        val imgUri = pictureInfo.uri
        // android.resource URIs load through a thumbnail request built from the URI; all other
        // URIs load directly.
        val request = if (imgUri != null && ContentResolver.SCHEME_ANDROID_RESOURCE == imgUri.scheme) {
            bitmapRequest.thumbnail(glideUri)
        } else {
            glideUri
        }
        GlideImageLoader.loadPlaceholderSized(request, h.imageView, 0, 0)

    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(v: View) {
        //如果是Loaded类型，则不显示选择
        if (MediaStoreQuery.loaded) return

        // layoutPosition indexes the adapter's data list.
        val h = v.getTag(R.id.select_checkbox) as ViewHolder
        val pictureInfo = data[h.layoutPosition]
        // The state the user is asking for, the opposite of the stored selection.
        val isChecked = !pictureInfo.selected
        val chooseUri = pictureInfo.uri
        val isDamageImg = FileUtils.isUnreadableImage(chooseUri)

        if(isDamageImg) {
            // A CheckBox toggles itself before its click listener runs, so the stored state is
            // written back to undo that toggle.
            h.checkBox.isChecked = pictureInfo.selected
            val tip = appContext.getString(R.string.msg_send_choose_pic_tip_damaged)
            Toast.makeText(appContext, tip, Toast.LENGTH_SHORT).show()
            return
        }

        //选择的图片超过最大数字，则取消选择
        if (isChecked && pathList.size >= MediaStoreQuery.maxCount) {
            h.checkBox.isChecked = false
            //弹出消息框
            val activity = (listener as ChoosePicActivityListener).activity
            val tip = activity.getString(R.string.msg_send_choose_pic_tip_max_count, MediaStoreQuery.maxCount)
            AlertDialogBuilder(activity).apply {
                message = tip
            }.show()
        } else {
            pictureInfo.selected = isChecked
            h.checkBox.isChecked = isChecked
            h.imageView.setColorFilter(Color.parseColor(if (isChecked) "#66000000" else "#00000000"))

            if (isChecked) {
                pathList.add(pictureInfo.uri.toString())
                // Adding appends to the end of pathList, so only this row's order label changes.
                notifyItemChanged(h.layoutPosition)
            } else {
                pathList.remove(pictureInfo.uri.toString())
                // Removing shifts the order of later picks; for example, dropping a from [a, b, c]
                // turns b's label from 2 to 1, so every row is rebound.
                notifyDataSetChanged()
            }

            (listener as ChoosePicActivityListener).activity.onSelectionChanged()
        }
    }
}
