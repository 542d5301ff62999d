/*
 * Shows the saved favorites in a list and opens DetailActivity with the URL of a tapped picture.
 * Data flows one way: menu and lifecycle events call FavoritesViewModel, which posts the list and
 * an empty flag, and the observers here redraw from those. Every onResume reloads from the
 * repository.
 */
package com.elnenex.wallpapers.views.favorites

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.base.BaseActivity
import com.elnenex.wallpapers.databinding.ActivityFavoritesBinding
import com.elnenex.wallpapers.utils.Constants
import com.elnenex.wallpapers.views.details.DetailActivity
import com.elnenex.wallpapers.views.main.ui.home.ImageClickListener

import kotlin.LazyThreadSafetyMode

import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoritesActivity : BaseActivity() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityFavoritesBinding.inflate(layoutInflater)
    }
    private val viewModel by viewModel<FavoritesViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        //setting up the toolbar
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Each emitted list builds a new adapter and click listener and attaches it before
        // submitting, so earlier list state is replaced, not diffed.
        viewModel.favorites.observe(this, { list ->
            val adapter = FavoritesAdapter(ImageClickListener { url ->
                val intent = Intent(this, DetailActivity::class.java)
                intent.putExtra(Constants.PIC_EXTRA, url)
                startActivity(intent)
            })
            binding.picturesRecycler.adapter = adapter
            adapter.submitList(list)
        })
        // The empty message is driven by its own flag, not by the list size seen here.
        viewModel.isEmpty.observe(this, {
            binding.emptyTv.visibility = if (it) View.VISIBLE else View.GONE
        })
        // This back view closes the screen, which returns to the activity below it.
        binding.back.setOnClickListener {
            finish()
        }
    }

    /**
     * A reload on each resume shows favorites that were added or removed while another screen,
     * such as the details view, was in front.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadFavorites()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.favorites_menu, menu)
        menu.findItem(R.id.action_remove_all)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle presses on the action bar menu items
        if (item.itemId == R.id.action_remove_all) {
            // The view model reloads after deleting, so the observers above clear the list and
            // show the empty message.
            viewModel.deleteAll()
        }
        // The result of super is returned for every item, including remove-all, so the platform
        // still handles items like home-up.
        return super.onOptionsItemSelected(item)
    }
}
