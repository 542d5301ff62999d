/*
 * Binds favorites into picture rows for a RecyclerView. ListAdapter runs FavDiffCallback on each
 * submitted list and updates only the rows that changed. Each holder gets the shared click
 * listener, gives it to the row binding with the favorite's URL, and loads that URL into the row
 * image.
 */
package com.elnenex.wallpapers.views.favorites

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.database.Favorite
import com.elnenex.wallpapers.databinding.ItemImageBinding
import com.elnenex.wallpapers.extensions.loadImage
import com.elnenex.wallpapers.views.main.ui.home.ImageClickListener

class FavoritesAdapter(private val clickListener: ImageClickListener) :
    ListAdapter<Favorite, FavoritesAdapter.FavoritesViewHolder>(FavDiffCallback()) {

    companion object {
        class FavDiffCallback : DiffUtil.ItemCallback<Favorite>() {
            /**
             * Identity is the URL: two entries with the same url are treated as one row, even if
             * other fields differ.
             */
            override fun areItemsTheSame(old: Favorite, favorite: Favorite): Boolean {
                return old.url == favorite.url
            }

            /**
             * Rows with the same url are redrawn only when Favorite's equals reports a difference.
             */
            override fun areContentsTheSame(old: Favorite, favorite: Favorite): Boolean {
                return old == favorite
            }
        }
    }

    /**
     * The layout is inflated with its parent but not attached, because RecyclerView adds the row
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoritesViewHolder {
        return FavoritesViewHolder(
            ItemImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), clickListener
        )
    }

    override fun onBindViewHolder(holder: FavoritesViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class FavoritesViewHolder(private val binding: ItemImageBinding, private val onClick: ImageClickListener) :
        RecyclerView.ViewHolder(binding.root) {
        private var favorite: Favorite? = null
        /**
         * Called again when a recycled holder is reused, so every binding field is overwritten
         * here.
         */
        fun bind(favorite: Favorite) {
            this.favorite = favorite
            binding.viewModel = favorite.url
            binding.clickListener = onClick
            // The row image is loaded from the favorite's URL, and a failed load shows white.
            itemView.context.loadImage(
                favorite.url,
                binding.imageView,
                null,
                errorImage = R.color.white
            )
        }
    }
}
