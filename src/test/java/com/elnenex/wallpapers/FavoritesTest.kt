/*
 * Drives the favourites screen through one lifecycle: empty at first, reloaded on resume after
 * rows are added straight to the repository, a tap that opens the detail screen, and the
 * remove-all menu clearing both the grid and the database.
 */
package com.elnenex.wallpapers

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnenex.wallpapers.database.Favorite
import com.elnenex.wallpapers.database.Repository
import com.elnenex.wallpapers.views.details.DetailActivity
import com.elnenex.wallpapers.views.favorites.FavoritesActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    @After fun tearDown() = stopKoin()

    @Test fun favourites_gridReloadsOnResume_tapOpensDetail_removeAllEmpties() {
        // The controller is kept so the activity can be paused and resumed later.
        val screen = Robolectric.buildActivity(FavoritesActivity::class.java).setup()
        val favorites = screen.get()
        val grid = favorites.findViewById<RecyclerView>(R.id.picturesRecycler)
        val empty = favorites.findViewById<View>(R.id.emptyTv)
        waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(3, (grid.layoutManager as GridLayoutManager).spanCount)

        // Rows are added while the screen is paused, so only the reload on resume can make them
        // appear.
        screen.pause()
        val repository = GlobalContext.get().get<Repository>()
        // Each Favorite uses the name as its URL and a quoted JSON string of that name as its
        // json.
        runBlocking { listOf("a.png", "b.png").forEach { repository.addToFavorites(Favorite(it, "\"$it\"")) } }
        screen.resume()
        waitUntil { grid.adapter?.itemCount == 2 && empty.visibility == View.GONE }

        // Position 1 holds the second row added, so tapping it must send b.png as the detail
        // extra.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(favorites).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals("b.png", started.getStringExtra("pic_extra"))

        shadowOf(favorites).clickMenuItem(R.id.action_remove_all)
        waitUntil { grid.adapter?.itemCount == 0 && empty.visibility == View.VISIBLE }
        assertEquals(emptyList<Favorite>(), runBlocking { repository.getFavorites() })
    }
}
