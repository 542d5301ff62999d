/*
 * Feeds HomeData rows to a RecyclerView, with view type 1 for rows whose type is "ad" and 0 for
 * all others. Image rows bind an ItemImageBinding, load their URL and send taps to the shared
 * ImageClickListener; ad rows show the native ad's headline.
 */
package com.elnenex.wallpapers.views.main.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.databinding.ItemImageBinding
import com.elnenex.wallpapers.extensions.loadImage
import com.elnenex.wallpapers.provider.HomeData

class ImageAdapter(private val clickListener: ImageClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var imageList: List<HomeData> = emptyList()

    fun submitList(list: List<HomeData>) {
        imageList = list
        // Replaces the whole list and rebinds every row, with no diffing.
        notifyDataSetChanged()
    }

    /**
     * Destroys each row's native ad and skips rows that have none.
     */
    fun onDestroy() = imageList.forEach { it.nativeAd?.destroy() }

    override fun getItemCount() = imageList.size

    override fun getItemViewType(position: Int) = if (imageList[position].type == "ad") 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_ad, parent, false)) {}
        else ImageViewHolder(ItemImageBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = imageList[position]
        // The ad row's root from item_ad is cast to TextView, so that layout needs a TextView
        // root. A row with no ad gets null text.
        if (holder is ImageViewHolder) holder.bind(item.url)
        else (holder.itemView as TextView).text = item.nativeAd?.headline
    }

    inner class ImageViewHolder(private val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(url: String?) {
            binding.viewModel = url
            binding.clickListener = clickListener
            itemView.context.loadImage(url, binding.imageView, null, errorImage = R.color.black)
        }
    }
}
