/*
 * Shows the bundled wallpaper list in a three-column grid, with native ads mixed in as full-width
 * rows. onCreateView sets up the grid and adapter, reads one image entry per line from a raw
 * resource into a shuffled list, then either requests up to six ads when a network is available or
 * shows the images at once. Loaded ads collect in mNativeAds and are inserted into homeList only
 * after the loader stops loading; the whole list is then submitted to the adapter with a fall-down
 * animation. The binding exists only between onCreateView and onDestroyView.
 */
package com.elnenex.wallpapers.views.main.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.elnenex.wallpapers.R
import com.elnenex.wallpapers.databinding.FragmentHomeBinding
import com.elnenex.wallpapers.extensions.isNetworkAvailable
import com.elnenex.wallpapers.provider.HomeData
import com.elnenex.wallpapers.utils.Constants
import com.elnenex.wallpapers.views.details.DetailActivity
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import timber.log.Timber

class HomeFragment : Fragment() {
    private var _binding: FragmentHomeBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private var adLoader: AdLoader? = null
    /**
     * Upper bound passed to loadAds; the loader may deliver fewer.
     */
    private val noOfAds = 6
    private val mNativeAds = ArrayList<NativeAd>()
    private lateinit var adapter: ImageAdapter
    /**
     * Replaced by a shuffled list in getImages, then grown in place by ad insertion before it is
     * submitted.
     */
    private var homeList = ArrayList<HomeData>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        setupRecycler()
        getImages()
        return binding.root
    }

    private fun setupRecycler() {
        val layoutManager = GridLayoutManager(requireContext(), 3)
        // Ad entries fill all three columns of a row and images take one cell. The lookup reads
        // adapter lazily, so adapter only has to be set before the first layout pass.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.imageList[position].type == "ad") {
                    true -> 3
                    else -> 1
                }
            }
        }
        adapter = ImageAdapter(
            ImageClickListener {
                // Hands the clicked value to the detail screen under Constants.PIC_EXTRA.
                val intent = Intent(activity, DetailActivity::class.java)
                intent.putExtra(Constants.PIC_EXTRA, it)
                startActivity(intent)
            }
        )
        binding.dueTodayRecycler.layoutManager = layoutManager
        binding.dueTodayRecycler.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun loadNativeAds() {
        val builder = AdLoader.Builder(requireContext(), getString(R.string.home_native_ad))
        // Runs once for each delivered ad; while the loader is still fetching, ads only
        // accumulate, and an arrival after loading has finished triggers insertion.
        adLoader = builder.forNativeAd { unifiedNativeAd ->
            Timber.d("something--> here ${adLoader?.isLoading}")
            mNativeAds.add(unifiedNativeAd)
            if (adLoader?.isLoading == false)
                insertAdsInMenuItems()
        }.withAdListener(object : AdListener() {
            // A failure also ends loading, so insertion still runs with whatever ads arrived, or
            // with none, which shows the images alone.
            override fun onAdFailedToLoad(adError: LoadAdError) {
                super.onAdFailedToLoad(adError)
                Timber.d("something--> here error ${adError.message}")
                Timber.d("something--> here error ${adLoader?.isLoading}")
                if (adLoader?.isLoading == false)
                    insertAdsInMenuItems()
            }

        }).build()
        adLoader?.loadAds(AdRequest.Builder().build(), noOfAds)
    }

    private fun insertAdsInMenuItems() {
        // Ads may answer after onDestroyView; the next view loads its own.
        if (_binding == null) return
        binding.progressBar.visibility = View.GONE

        // No ads, because the device is offline or every request failed: show the images alone.
        if (mNativeAds.size <= 0) {
            val controller = AnimationUtils.loadLayoutAnimation(
                activity,
                R.anim.layout_animation_fall_down
            )
            binding.dueTodayRecycler.layoutAnimation = controller
            adapter.submitList(homeList)
            binding.dueTodayRecycler.scheduleLayoutAnimation()
            return
        }
        // Spread the ads evenly, each one starting a full row of the 3-column grid
        val step = homeList.size / mNativeAds.size / 3 * 3
        var addedIndex = step
        var i = 0
        mNativeAds.forEach {
            Timber.d("addedIndex--> $addedIndex")
            // Adding i counts the ads already inserted ahead, so each ad follows another step
            // images; with step 9 the ads land at 9, 19, 29 and so on.
            homeList.add(i + addedIndex, HomeData("ad", null, it))
            addedIndex += step
            i++
        }
        Timber.d("fullList--> ${homeList.size}")

        val controller = AnimationUtils.loadLayoutAnimation(
            activity,
            R.anim.layout_animation_fall_down
        )
        binding.dueTodayRecycler.layoutAnimation = controller
        adapter.submitList(homeList)
        binding.dueTodayRecycler.scheduleLayoutAnimation()
    }

    override fun onDestroy() {
        // Gives the adapter its cleanup hook before the fragment itself is destroyed.
        adapter.onDestroy()
        super.onDestroy()
    }

    private fun getImages() {
        var list: ArrayList<HomeData> = ArrayList()
        try {
            // Each line of the raw resource becomes one image entry as written, blank lines
            // included.
            val inputStream: InputStream = resources.openRawResource(R.raw.images)
            val fileInStr =
                BufferedReader(InputStreamReader(inputStream, Charset.forName("UTF-8")))
            val tempList = fileInStr.readLines()
            tempList.forEach {
                list.add(HomeData("img", it, null))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                activity,
                "The specified file was not found",
                Toast.LENGTH_SHORT
            ).show()
        }
        // Shuffling gives each new view of the grid a fresh order.
        homeList = list.shuffled() as ArrayList<HomeData>
        val lifecycleActivity = activity
        // Ads are requested only with an attached activity and a network connection; otherwise the
        // images show straight away.
        if (lifecycleActivity != null && isNetworkAvailable(lifecycleActivity))
            loadNativeAds()
        else
            insertAdsInMenuItems()
    }
}
