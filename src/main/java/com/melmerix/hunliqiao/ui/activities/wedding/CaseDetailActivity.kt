/*
 * Shows a detail page whose content comes from an API request keyed by the "fId" and "id" intent
 * extras. The response's title and text fill two text views. A non-empty image list fills a
 * vertical picture list and hides the video player. Otherwise the player is shown, a cover frame
 * is pulled from the video on a worker thread, and the shared option builder is applied to the
 * player. The lifecycle overrides forward pause, resume, back and rotation to whichever player is
 * showing, gated by the isPlay, isPause and isRelease flags.
 */
package com.melmerix.hunliqiao.ui.activities.wedding

import android.content.res.Configuration
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvario.wx.library.base.BaseActivity
import com.melmerix.hunliqiao.R
import com.melmerix.hunliqiao.adapter.CasePicAdapter
import com.melmerix.hunliqiao.api.ApiService
import com.melmerix.hunliqiao.model.ResultGetCaseDetail
import com.melmerix.hunliqiao.widget.LandLayoutVideo
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer

class CaseDetailActivity : BaseActivity(), View.OnClickListener {
    private var id: String? = null
    private var fId: String? = null
    private var title: TextView? = null
    private var mScrollView: NestedScrollView? = null
    private var mAdater: CasePicAdapter? = null
    private var mRecycler: RecyclerView? = null

    /**
     * Set in onDestroy and read by the cover thread's UI callback, so a frame that arrives after
     * destruction is not applied to the view.
     */
    internal var isRelease: Boolean = false
    /**
     * Becomes true only in onPrepared; onDestroy releases the player and onConfigurationChanged
     * rotates it only once this is set.
     */
    private var isPlay: Boolean = false
    /**
     * True between onPause and onResume, which stops onConfigurationChanged from rotating a paused
     * player.
     */
    private var isPause: Boolean = false
    private var orientationUtils: OrientationUtils? = null
    private var gsyVideoOption: GSYVideoOptionBuilder? = null


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // setData dereferences gsyVideoOption with !! and passes coverImageView to it, and both
        // are created in initVideo, so initVideo has to run before init starts the request.
        initVideo()
        init()
    }

    private fun init() {
        // Both extras are later passed with !! to getCaseDetail, so a missing extra throws a
        // NullPointerException when the request is built.
        id = intent.getStringExtra("id")
        fId = intent.getStringExtra("fId")
        title = findViewById(R.id.title)
        mScrollView = findViewById(R.id.scroll)
        findViewById<View>(R.id.back).setOnClickListener(this)
        mRecycler = findViewById(R.id.recycler)
        val llm = LinearLayoutManager(this)
        mRecycler!!.layoutManager = llm
        mAdater = CasePicAdapter(this)
        mRecycler!!.adapter = mAdater
        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // the outer view scrolls the whole page.
        mRecycler!!.isNestedScrollingEnabled = false
        getInfo()
    }

    override fun onClick(view: View) {
        if (view.id == R.id.back) {
            onBackPressed()
        }
    }

    private fun setData(response: ResultGetCaseDetail) {
        val text = findViewById<TextView>(R.id.tv_title)
        text.text = response.logTitle
        val info = findViewById<TextView>(R.id.info)
        info.text = response.logContent
        // The presence of images picks the branch: "a.jpg,b.jpg" splits into two list items and
        // hides the player, while a null or empty imgs shows the player and uses vIDeos as its
        // address.
        if (!TextUtils.isEmpty(response.imgs)) {
            val imgs = response.imgs
            mAdater!!.refresh(imgs.split(","))
            findViewById<LandLayoutVideo>(R.id.video_layout).visibility = View.GONE
        } else {
            findViewById<LandLayoutVideo>(R.id.video_layout).visibility = View.VISIBLE
            loadFirstFrameCover(response.vIDeos)
            // The builder keeps the options set in initVideo, and this call adds the cover,
            // address and title before applying them all to the layout's player.
            gsyVideoOption!!.setThumbImageView(coverImageView)
                .setUrl(response.vIDeos)
                .setVideoTitle(response.logTitle)
                .build(findViewById<LandLayoutVideo>(R.id.video_layout))
        }
        // Resets the scroll position after the views are filled, so the page opens at the top.
        mScrollView!!.scrollTo(0, 0)
    }

    private fun getInfo() {
        // A failed request shows nothing. A reply whose code is not "200" shows message.inform in
        // a toast, and the "" prefix turns a null inform into the text "null".
        ApiService.request(this, { apiService -> apiService.getCaseDetail(fId!!, id!!) }) { success, response ->
            if (success) {
                val baseRowData = response!!.message
                if ("200" == baseRowData.code) {
                    setData(response)
                } else {
                    val msg = response.message
                    Toast.makeText(this, "" + msg.inform, Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    /**
     * Created in initVideo and handed to the player as its thumbnail; the cover thread later sets
     * the extracted frame on this same instance.
     */
    internal var coverImageView: ImageView? = null

    private fun loadFirstFrameCover(url: String) {
        // Opening the address and extracting the frame can both be slow, so they run on a worker
        // thread. The time is in microseconds: 1000L is 1 ms, and OPTION_CLOSEST takes the nearest
        // frame rather than a sync frame.
        val t = Thread {
            val mmr = getMediaMetadataRetriever(url)
            if (mmr != null) {

                //获取第一帧图像的bitmap对象
                val bitmap = mmr.getFrameAtTime(1000L, MediaMetadataRetriever.OPTION_CLOSEST)
                // The retriever is released as soon as the frame is taken; the bitmap it returned
                // is still used afterwards.
                mmr.release()
                // Setting the view must happen on the main thread, so the result is posted there
                // and applied only if a frame was obtained.
                this@CaseDetailActivity.runOnUiThread {
                    if (bitmap != null) {
                        if (!isRelease) {
                            coverImageView?.setImageBitmap(bitmap)
                        }
                    }
                }
            }
        }
        t.start()
    }

    /**
     * Holds the most recently created retriever; each call to getMediaMetadataRetriever replaces
     * it with a new instance.
     */
    private var mCoverMedia: MediaMetadataRetriever? = null
    private fun getMediaMetadataRetriever(url: String): MediaMetadataRetriever? {
        mCoverMedia = MediaMetadataRetriever()
        //根据文件地址设置数据源
        try {
            // Opens the address with an empty header map; a failure here releases the retriever,
            // and the caller then skips frame extraction.
            mCoverMedia?.setDataSource(url, HashMap())
        } catch (e: RuntimeException) {
            // An address that cannot be opened leaves the cover empty.
            mCoverMedia?.release()
            return null
        }
        return mCoverMedia
    }


    private fun initVideo() {
        // 增加封面
        coverImageView = ImageView(this)
        coverImageView?.scaleType = ImageView.ScaleType.CENTER_CROP
        resolveNormalVideoUI()
        // Rotation starts disabled and is enabled in onPrepared, so the screen cannot rotate
        // before playback begins.
        orientationUtils = OrientationUtils(this, findViewById(R.id.video_layout))
        //设置旋转
        orientationUtils?.setEnable(false)
        gsyVideoOption = GSYVideoOptionBuilder()
        // Enables touch gestures and caching while playing, turns off automatic rotation and
        // fullscreen animation, and starts at position 0 with a seek ratio of 1.
        gsyVideoOption!!
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setShowFullAnimation(false)
            .setNeedLockFull(true)
            .setSeekRatio(1f)//设置拖动的速度
            .setSeekOnStart(0)
            .setCacheWithPlay(true)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any) {
                    Debuger.printfError("***** onPrepared **** " + objects[0])         //title
                    Debuger.printfError("***** onPrepared **** " + objects[1])         //当前非全屏player
                    super.onPrepared(url, *objects)
                    //开始播放了才能旋转和全屏
                    orientationUtils?.isEnable = true
                    isPlay = true
                }

                override fun onEnterFullscreen(url: String, vararg objects: Any) {
                    super.onEnterFullscreen(url, *objects)
                    Debuger.printfError("***** onEnterFullscreen **** " + objects[0])  //title
                    Debuger.printfError("***** onEnterFullscreen **** " + objects[1])  //当前全屏player
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[0])  //title
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[1])  //当前非全屏player
                    // Returns the screen to portrait whenever fullscreen is left.
                    orientationUtils?.backToProtVideo()
                }
            })
            .setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                Debuger.printfLog(
                    " progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration
                )
            }.setLockClickListener { view, lock ->
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils?.isEnable = !lock
                }
            }
        // The fullscreen button opens the full window directly, without waiting for the device to
        // rotate.
        findViewById<LandLayoutVideo>(R.id.video_layout).fullscreenButton.setOnClickListener {
            // 直接横屏
            findViewById<LandLayoutVideo>(R.id.video_layout).startWindowFullscreen(this, true, true)
        }
    }

    /**
     * 普通视频状态
     */
    private fun resolveNormalVideoUI() {
        // Inline playback hides the player's own title and back button.
        findViewById<LandLayoutVideo>(R.id.video_layout).titleTextView.visibility = View.GONE
        findViewById<LandLayoutVideo>(R.id.video_layout).backButton.visibility = View.GONE
    }

    /**
     * Returns the full-window player while one exists, and otherwise the inline layout, so
     * lifecycle calls reach the player that is on screen.
     */
    private val curPlay: GSYVideoPlayer?
        get() = if (findViewById<LandLayoutVideo>(R.id.video_layout).fullWindowPlayer != null) {
            findViewById<LandLayoutVideo>(R.id.video_layout).fullWindowPlayer
        } else findViewById<LandLayoutVideo>(R.id.video_layout)

    override fun getLayoutId(): Int {
        return R.layout.activity_case_detail
    }

    override fun onDestroy() {
        // Set before anything else, so a cover callback that runs during teardown sees it.
        isRelease = true
        super.onDestroy()
        if (isPlay) {
            curPlay?.release()
        }
        if (orientationUtils != null)
            orientationUtils!!.releaseListener()
    }


    override fun onBackPressed() {
        // 返回键监听
        if (orientationUtils != null) {
            // Restores portrait first; backFromWindowFull returns true when it closed a full
            // window, and that consumes the back press instead of finishing the activity.
            orientationUtils!!.backToProtVideo()
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        // The player is paused before the activity's own pause runs.
        curPlay?.onVideoPause()
        super.onPause()
        isPause = true
    }

    override fun onResume() {
        curPlay?.onVideoResume(false)
        super.onResume()
        isPause = false
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 实现自动旋转
        if (isPlay && !isPause) {
            findViewById<LandLayoutVideo>(R.id.video_layout).onConfigurationChanged(
                this,
                newConfig,
                orientationUtils,
                true,
                true
            )
        }
    }
}
