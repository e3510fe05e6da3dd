/*
 * Shows one feed item (a "dynamic") with its author header, an image banner or a video player, its
 * like count and its comment list. The caller passes the summary item as "data", plus "type" (2
 * means video) and "who" (1 means the caller may be the author). initDatas picks the media layout,
 * and getInfo then fetches the full details through ApiService.Companion.request and hands a "200"
 * reply to setData. setData stores the reply in dynamicDetailsData and LikeData, which the share,
 * like, follow and comment actions read afterwards. Each action sends its own request and changes
 * the views only when the reply code is "200"; after adding or deleting a comment, refresh reloads
 * just the comment list.
 */
package com.melmerix.hunliqiao.ui.activities.community;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.fenvario.wx.library.base.BaseActivity;
import com.fenvario.wx.library.utils.SpUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.adapter.DynamicCommentAdapter;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.model.DynamicData;
import com.melmerix.hunliqiao.model.DynamicDetailsData;
import com.melmerix.hunliqiao.ui.activities.login.LoginCodeActivity;
import com.melmerix.hunliqiao.util.DensityUtil;
import com.melmerix.hunliqiao.util.TextLUtil;
import com.melmerix.hunliqiao.widget.CustomLinearLayoutManager;
import com.melmerix.hunliqiao.widget.LandLayoutVideo;
import com.melmerix.hunliqiao.widget.MyRelativeLayout;
import com.melmerix.hunliqiao.widget.SoftKeyBoardListener;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own click listener only for the share icon; every other view gets its own
 * listener in init. The video player calls go through getCurPlay because the player may be in a
 * separate fullscreen window.
 */
public class DynamicActivity extends BaseActivity implements View.OnClickListener {
    private NestedScrollView mScrollView;
    private CircleImageView civLogo,civLogo1;
    private TextView tvUserName,tvUserName1,focus,focus1;
    private TextView tvIdentity,tvIdentity1;
    private TextView tvTime;
    private ConvenientBanner mAdBanner;
    private RecyclerView mRecyclerViewCom;
    private ImageView ivLike,ivShare;
    private TextView tvLikeNumber,tvTotalComment;
    private TextView tvPublish;
    private TextView tvDesc;
    /**
     * Local copy of the like count, taken from the reply in setData and then moved up or down by
     * one after each successful like request, so the label never has to be fetched again.
     */
    private int likeNum;
    private EditText etComment;
    private DynamicCommentAdapter commentAdapter;
    private CBViewHolderCreator mAdView;
    private MaterialDialog dialog,dialog2;
    /**
     * The next three fields are filled when a comment row is tapped and read later by dialog2's
     * confirm button, because the dialog callback has no other way to know which comment was
     * chosen.
     */
    private int nowPosition;
    /**
     * Set from the detail reply in setData; until then the like button does nothing, because
     * LikeData is still null.
     */
    private String dynamicID;
    /**
     * ID of the item's author, taken from the reply; focus and unfocus follow or unfollow this
     * user.
     */
    private String objectID;
    private String comID;
    private String commerID;
    private LandLayoutVideo detailPlayer;
    private ImageView coverImageView;
    private OrientationUtils orientationUtils;
    private GSYVideoOptionBuilder gsyVideoOption;
    /**
     * isPlay becomes true once the video is prepared, and isPause tracks onPause/onResume.
     * Rotation is passed to the player only while it is playing and the activity is not paused,
     * and the player is released on destroy only if it ever played.
     */
    private boolean isPlay;
    private boolean isPause;
    private String userID;
    /**
     * Summary item from the launching intent; its IDs are used to request the details and to post
     * comments.
     */
    private DynamicData.DataList data;
    private ActionSheetDialog sheetDialog;
    /**
     * Starts as true and becomes false only when isMeDynamic runs and finds a different author.
     * When who is not 1, isMeDynamic never runs, and the share icon then goes straight to the
     * share sheet.
     */
    private boolean isMe = true;
    /**
     * Both this field and LikeData point to the same reply object. The share click returns early
     * while it is null, which is the case until getInfo succeeds.
     */
    private DynamicDetailsData dynamicDetailsData;
    private int selectState = -1;
    private InputMethodManager im;//键盘
    private boolean isFocused = false;
    private RelativeLayout mVideoLayout;
    /**
     * Holds the current like state (0 = not liked) for the toggle; addAndRemoveLikeData writes the
     * new state back here after a successful request.
     */
    private DynamicDetailsData LikeData;
    private MyRelativeLayout llImages;
    /**
     * type comes from the intent and defaults to 1 (images), with 2 meaning video. who defaults to
     * 0; only 1 triggers the author check.
     */
    private int type,who;
    /**
     * Banner image URLs split from the reply's fileUrl; the banner click passes them on to
     * PhotoActivity.
     */
    private List<String> pics;

    /**
     * Binds every view first, then calls init, which attaches listeners to them and starts
     * loading; it would fail if run before the fields were set.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mScrollView = findViewById(R.id.my_scroll);
        civLogo = findViewById(R.id.civ_logo);
        tvUserName = findViewById(R.id.tv_user_name);
        tvIdentity = findViewById(R.id.tv_identity);
        focus = findViewById(R.id.focus);
        civLogo1 = findViewById(R.id.civ_logo_1);
        tvUserName1 = findViewById(R.id.tv_user_name_1);
        tvIdentity1 = findViewById(R.id.tv_identity_1);
        focus1 = findViewById(R.id.focus_1);

        tvTime = findViewById(R.id.tv_time);
        llImages = findViewById(R.id.ll_images);
        mRecyclerViewCom = findViewById(R.id.recycler_view_comment);
        tvDesc = findViewById(R.id.tv_desc);
        tvLikeNumber = findViewById(R.id.tv_total_like);
        tvTotalComment = findViewById(R.id.tv_total_comment);
        etComment = findViewById(R.id.et_comment);

        ivLike = findViewById(R.id.iv_like);
        ivShare = findViewById(R.id.iv_share);
        tvPublish = findViewById(R.id.tv_publish);

        mVideoLayout = findViewById(R.id.rl_video);
        detailPlayer = findViewById(R.id.detail_player);

        // The back arrow goes through onBackPressed so that a fullscreen video is left first, the
        // same as with the hardware back key.
        findViewById(com.fenvario.wx.library.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivShare.setOnClickListener(this);
        init();
    }
    private void setLogoClick(){}
    private void init(){

        // The user ID is read from preferences only once. setData and isMeDynamic compare it with
        // the author ID, and the like button sends it.
        userID = SpUtils.getString(this, "userId","");
        //获得数据 传过来的参数    根据类型初始化界面
        data = (DynamicData.DataList) getIntent().getSerializableExtra("data");

        CustomLinearLayoutManager layoutManagerPhoto = new CustomLinearLayoutManager(this);
        layoutManagerPhoto.setOrientation(CustomLinearLayoutManager.HORIZONTAL);
        layoutManagerPhoto.setScrollEnabled(false);

        tvLikeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamicID==null){
                }else if ("".equals(dynamicID)){
                }else {

                }
            }
        });
        civLogo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setLogoClick();
            }
        });
        civLogo1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setLogoClick();
            }
        });
        // Fades in the compact header (the views with suffix 1) as the page scrolls; setAlpha
        // turns the scroll distance in dp into an alpha value.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                setAlpha(DensityUtil.px2dip(DynamicActivity.this, scrollY) / 200f);
            }
        });
        tvPublish.setOnClickListener(view -> {
            addComments();
        });
        // When the user already follows the author, the first button asks for confirmation before
        // unfollowing; otherwise it follows at once. focus1 in the compact header does the same.
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFocused) {
                    dialog.show();
                } else {
                    focus();
                }

            }
        });
        focus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFocused) {
                    dialog.show();
                } else {
                    focus();
                }

            }
        });
        // Unfollow confirmation. Only the second button ("确定") calls unfocus; both buttons close
        // the dialog first.
        dialog = new MaterialDialog(this);
        dialog.isTitleShow(false).btnNum(2).content("确定要取消关注吗？")
                .btnText("取消", "确定").setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();

            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                unfocus();

            }
        });

        // Confirms deleting the comment chosen in the list, using the nowPosition, comID and
        // commerID stored by the row click.
        dialog2 = new MaterialDialog(this);
        dialog2.isTitleShow(false).btnNum(2).content("确定要删除评论吗？")
                .btnText("取消", "确定").setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog2.dismiss();

            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog2.dismiss();
                removeCom(nowPosition, comID, commerID);
            }
        });
        // While the keyboard is up, the send text replaces the like icon. When the keyboard
        // closes, the like icon comes back only if the input is empty, so a half-typed comment
        // keeps its send button.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                etComment.setCursorVisible(true);
                ivLike.setVisibility(View.GONE);
                tvPublish.setVisibility(View.VISIBLE);
            }

            @Override
            public void keyBoardHide(int height) {
                if (etComment.getText().toString().equals("")) {
                    etComment.setCursorVisible(false);
                    ivLike.setVisibility(View.VISIBLE);
                    tvPublish.setVisibility(View.GONE);
                } else {
                    etComment.setCursorVisible(true);
                    ivLike.setVisibility(View.GONE);
                    tvPublish.setVisibility(View.VISIBLE);
                }
            }
        });

        //广告部分
        mAdBanner = findViewById(R.id.fragment_head_ad);
        // Makes one AdBannerHolderView per banner page; setData later gives this creator to
        // setPages together with the URL list.
        mAdView = new CBViewHolderCreator<AdBannerHolderView>() {
            @Override
            public AdBannerHolderView createHolder() {
                return new AdBannerHolderView();
            }
        };

        // Shows the page dots, centres them and turns pages every 3000 ms; manual swiping is also
        // on.
        mAdBanner.setPointViewVisible(true)
                .setPageIndicator(new int[]{R.drawable.circle_lead_unslected, R.drawable.circle_lead_slected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).startTurning(3000);
        mAdBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent=new Intent(DynamicActivity.this,PhotoActivity.class);
                intent.putExtra("now", position);
                // putStringArrayListExtra needs an ArrayList, and pics comes from Arrays.asList,
                // so it is copied here. PhotoActivity receives the tapped index as "now".
                intent.putStringArrayListExtra("imgs", new ArrayList<>(pics));
                startActivity(intent);
            }
        })
                .setManualPageable(true);

        mRecyclerViewCom.setLayoutManager(new LinearLayoutManager(this));
        // The list sits inside the NestedScrollView, so its own nested scrolling is turned off and
        // the outer view does all the scrolling.
        mRecyclerViewCom.setNestedScrollingEnabled(false);
        commentAdapter = new DynamicCommentAdapter();
        mRecyclerViewCom.setAdapter(commentAdapter);
        // A tap on a row opens the delete dialog only when the comment's author ID matches the
        // stored user ID; taps on other people's comments just record the row.
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                nowPosition = position;
                comID = commentAdapter.getData().get(position).getCommentsID();
                commerID = commentAdapter.getData().get(position).getCommentsPeopleId();
                String id = SpUtils.getString(DynamicActivity.this,"userId","");
                if (id.equals(commerID))//删除自己的评论
                {
                    dialog2.show();
                }
            }
        });
        // The new state is the opposite of the current one: with LikeData state 0 the request is
        // sent with 1, and with any other state it is sent with 0. LikeData and dynamicID are set
        // together in setData, so this null check also ensures dynamicID is set.
        ivLike.setOnClickListener(view -> {
            if (userID == null) return;
            if (LikeData == null) return;
            int state=LikeData.getState();
            addAndRemoveLikeData(state==0?1:0,dynamicID+"",userID);
        });
        //获取数据
        initDatas();
    }
    //解析数据 显示数据
    private void initDatas(){
        // The media layout is chosen before the request is sent, so for type 2 initVideo has
        // already created coverImageView and gsyVideoOption by the time setData uses them.
        type= getIntent().getIntExtra("type",1);
        who= getIntent().getIntExtra("who",0);
        if (type==2){//视频
            llImages.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.VISIBLE);
            initVideo();
        }else {
            llImages.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
        }
        // The author check uses the author ID from the intent item. For other callers only the
        // plain share icon is set, and isMe stays true.
        if (who==1) {
            isMeDynamic(data.getObjectId());//判断是否是自己的
        }else {
            ivShare.setImageResource(R.mipmap.ic_dynamicshare);
        }
        // Starts the single detail request; everything that depends on the reply waits for
        // setData.
        getInfo();
    }
    /**
     * Runs only after a "200" detail reply. It stores the IDs and the reply object for the later
     * actions, then fills the header, like state, media and comments.
     */
    private void setData(DynamicDetailsData datas) {
        objectID = datas.getObjectId();
        dynamicDetailsData = datas;
        dynamicID = datas.getDynamicID();
        LikeData = datas;
        String identityName = SpUtils.getString(DynamicActivity.this,"identityName","");
        // For the user's own item both follow buttons are set to GONE, and setAlpha keeps them
        // GONE while scrolling. TextLUtil.setLength gets different numeric arguments in the two
        // branches.
        if (datas.getObjectId().equals(userID)) {
            focus.setVisibility(View.GONE);
            focus1.setVisibility(View.GONE);
            TextLUtil.setLength(this, tvUserName, tvIdentity, datas.getDynamicerName(),
                    identityName, 86f, 6f);
            TextLUtil.setLength(this, tvUserName1, tvIdentity1, datas.getDynamicerName(),
                    identityName, 125f, 6f);

        } else {
            focus.setVisibility(View.VISIBLE);
            focus1.setVisibility(View.VISIBLE);
            // A follow state of 1 counts as already following; any other value shows the "+关注"
            // style.
            isFocused = datas.getFollowState() == 1;
            if (isFocused) {
                focus.setText("已关注");
                focus.setTextColor(ContextCompat.getColor(this,R.color.textGray));
                focus.setBackgroundResource(R.drawable.bg_gray_line);
                focus1.setText("已关注");
                focus1.setTextColor(ContextCompat.getColor(this,R.color.textGray));
                focus1.setBackgroundResource(R.drawable.bg_gray_line);
            } else {
                focus.setText("+关注");
                focus.setTextColor(ContextCompat.getColor(this,R.color.white));
                focus.setBackgroundResource(R.drawable.bg_btn_pink_deep_rect);
                focus1.setText("+关注");
                focus1.setTextColor(ContextCompat.getColor(this,R.color.white));
                focus1.setBackgroundResource(R.drawable.bg_btn_pink_deep_rect);
            }
            TextLUtil.setLength(this, tvUserName, tvIdentity, datas.getDynamicerName(),
                    identityName, 151f, 6f);
            TextLUtil.setLength(this, tvUserName1, tvIdentity1, datas.getDynamicerName(),
                    identityName, 190f, 6f);

        }
        // The same avatar is loaded into the full header and the compact header; the gray
        // background color is shown if the load fails.
        Glide.with(this).load(datas.getDynamicerHeadportrait()).error(R.color.gray_background).into(civLogo);
        Glide.with(this).load(datas.getDynamicerHeadportrait()).error(R.color.gray_background).into(civLogo1);
        tvTime.setText(datas.getCreateTime());
        likeNum = datas.getGivethumbCount();
        tvLikeNumber.setText(likeNum + " 喜欢");
        tvDesc.setText(datas.getContent());
        tvTotalComment.setText(datas.getCommentsCount() + " 评论");
        //点赞状态
        if (datas.getState()==0)
            ivLike.setImageResource(R.mipmap.ic_like_nor);
        else
            ivLike.setImageResource(R.mipmap.ic_like_pre);
        if (type==1){//图片
            // The reply's fileUrl is a comma-separated list, so "a.jpg,b.jpg" becomes two banner
            // pages.
            pics = Arrays.asList(datas.getFileUrl().split(","));
            mAdBanner.setPages(mAdView, pics);
        }else {//视频
            // Any type other than 1 goes here. The cover goes into the ImageView made in
            // initVideo, and build() applies the options stored there together with the reply's
            // video URL.
            Glide.with(this).load(datas.getCoverImg()).into(coverImageView);
            gsyVideoOption
                    .setThumbImageView(coverImageView)
                    .setUrl(datas.getFileUrl())
                    .setVideoTitle("")
                    .build(detailPlayer);
        }
        // Replaces the whole comment list with the comments in the reply.
        commentAdapter.setList(datas.getData());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic;
    }

    @Override
    public void onClick(View view) {

        if (view.getId()==R.id.iv_share){
            // As with the like button, nothing to share until getInfo has succeeded.
            if (dynamicDetailsData == null) return;
            // The more-actions sheet is shown only when who is 1 and isMeDynamic has found the
            // user's own item; that is the only path that creates sheetDialog. Every other case
            // opens the share sheet directly.
            if (isMe) {
                if (who==1) {
                    sheetDialog.isTitleShow(false).show();
                } else {
                    showShare(dynamicDetailsData.getDynamicerName(),dynamicDetailsData.getContent(),String.valueOf(dynamicDetailsData.getDynamicID()));
                }
            } else {
                showShare(dynamicDetailsData.getDynamicerName(),dynamicDetailsData.getContent(),String.valueOf(dynamicDetailsData.getDynamicID()));
            }
        }
    }
    /**
     * Inside the reply callback, the name data means the detail reply and no longer the intent
     * item held in the field.
     */
    private void getInfo(){
        ApiService.Companion.request(this, service ->
                service.getDynamicInfo(SpUtils.getString(this, "userId", ""), data.getDynamicID()), (success, data) -> {
            if (success){
                // A reply counts as successful only when its message code is the string "200"; any
                // other code shows the server's inform text, and a failed request shows a
                // network-error toast.
                if ("200".equals(data.getMessage().getCode())) {
                     setData(data);
                } else {
                    Toast.makeText(DynamicActivity.this, data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(DynamicActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
            return null;
        });
    }
    /**
     * Sends the same request as getInfo but updates only the comment list, the comment count and
     * the input box, so the like count, follow state and media stay as they are.
     */
    private void refresh(){
        ApiService.Companion.request(this, service ->
                service.getDynamicInfo(SpUtils.getString(this, "userId", ""), data.getDynamicID()), (success, data) -> {
            if (success){
                if ("200".equals(data.getMessage().getCode())) {
                    commentAdapter.setList(data.getData());
                    etComment.setText("");
                    // The input-method service is looked up on first use and kept, then used to
                    // hide the keyboard after the input is cleared.
                    if (im == null)
                        im= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(etComment.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    tvTotalComment.setText(data.getCommentsCount() + " 评论");
                } else {
                    Toast.makeText(DynamicActivity.this, data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(DynamicActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
            return null;
        });
    }
    /**
     * The parameter is the author ID from the intent item and hides the field of the same name. A
     * match turns the share icon into a "more" icon with a two-item sheet.
     */
    private void isMeDynamic(String commerID) {
        if (commerID.equals(userID)) {
            isMe = true;
            ivShare.setImageResource(R.mipmap.ic_app_gray_more);
            String[] mStringItems = {"分享", "删除"};
            sheetDialog = new ActionSheetDialog(this, mStringItems, null);
            sheetDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            // Index 0 is share and index 1 is delete, matching the order of
                            // mStringItems; the sheet is closed after either choice.
                            showShare(dynamicDetailsData.getDynamicerName(),dynamicDetailsData.getContent(),String.valueOf(dynamicDetailsData.getDynamicID()));
                            break;
                        case 1:
                            removeDynamic(dynamicDetailsData.getDynamicID());
                            break;
                    }
                    sheetDialog.dismiss();
                }
            });
        } else {
            isMe = false;
            ivShare.setImageResource(R.mipmap.ic_dynamicshare);
        }
    }
    /**
     * Does nothing unless a user ID is stored. A successful delete shows a toast only and leaves
     * the screen and its data as they are.
     */
    private void removeDynamic(String dynamicID){
        if (TextUtils.isEmpty(SpUtils.getString(this,"userId",""))){
            return;
        }
        ApiService.Companion.request(this, service -> service.delDynamic(dynamicID), (success, data) -> {
            if (success){
                if ("200".equals(data.getMessage().getCode())) {
                    Toast.makeText(DynamicActivity.this, "已删除", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DynamicActivity.this, data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(DynamicActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
            return null;
        });
    }
    //点赞--------------------------------------------------------------------------------
    private void addAndRemoveLikeData(int state, String dynamicID, String useId){
        // Without a stored user ID, the login screen opens instead of sending a request.
        if (TextUtils.isEmpty(SpUtils.getString(this,"userId",""))){
            startActivity(new Intent(this, LoginCodeActivity.class));
            return;
        }
        // Both liking and unliking use the same addLike call; state decides only how the local
        // count and icon change once the server replies "200".
        ApiService.Companion.request(this, service -> service.addLike(dynamicID, useId), (success, data) -> {
            if (success){
                if ("200".equals(data.getMessage().getCode())) {
                    // Example: with likeNum 5 and state 1, a success gives "6 喜欢" and the filled
                    // icon; the next tap sends 0 and brings the count back to 5.
                    if (state==0){
                        likeNum--;
                        tvLikeNumber.setText(likeNum+" 喜欢");
                        ivLike.setImageResource(R.mipmap.ic_like_nor);
                    }else {
                        likeNum++;
                        tvLikeNumber.setText(likeNum+" 喜欢");
                        ivLike.setImageResource(R.mipmap.ic_like_pre);
                    }
                    System.out.println("第二----------"+state);
                    // Writes the new state back so the next tap sends the opposite value.
                    LikeData.setState(state);
                } else {
                    Toast.makeText(DynamicActivity.this, data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(DynamicActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
            return null;
        });
    }
    //评论
    private void addComments() {
        String commentsStr = etComment.getText().toString();
        // Input that is only whitespace counts as empty and is rejected before the login check.
        if ("".equals(commentsStr.trim())) {
            Toast.makeText(this, "请填写评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(SpUtils.getString(this,"userId",""))){
            startActivity(new Intent(this, LoginCodeActivity.class));
            return;
        }
        // The comment is posted to the intent item's ID; a "200" reply triggers refresh, which
        // also clears the box and hides the keyboard.
        ApiService.Companion.request(this, service ->
                service.addComment(data.getDynamicID(), SpUtils.getString(DynamicActivity.this, "userId", ""), commentsStr), (success, data) -> {
            if (success){
                if ("200".equals(data.getMessage().getCode())) {
                    refresh();
                } else {
                    Toast.makeText(DynamicActivity.this, data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(DynamicActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
            return null;
        });
    }


    private void focus() {
        // Unlike the like button, following without a stored user ID just returns and does not
        // open login.
        if (TextUtils.isEmpty(SpUtils.getString(this,"userId",""))){
            return;
        }
        // Follows objectID, the author ID from the detail reply; on success both buttons switch to
        // the "已关注" style and isFocused becomes true, so the next tap asks for confirmation.
        ApiService.Companion.request(this, service ->
                service.userFollow(SpUtils.getString(this, "userId", ""), objectID), (success, data) -> {
                    if (success){
                        if ("200".equals(data.getMessage().getCode())) {
                            isFocused = true;
                            focus.setText("已关注");
                            focus.setTextColor(ContextCompat.getColor(DynamicActivity.this,R.color.textGray));
                            focus.setBackgroundResource(R.drawable.bg_gray_line);
                            focus1.setText("已关注");
                            focus1.setTextColor(ContextCompat.getColor(DynamicActivity.this,R.color.textGray));
                            focus1.setBackgroundResource(R.drawable.bg_gray_line);
                        } else {
                            Toast.makeText(DynamicActivity.this, data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(DynamicActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
                    }
            return null;
        });
    }
    private void unfocus() {
        if (TextUtils.isEmpty(SpUtils.getString(this,"userId",""))){
            return;
        }
        // Mirror of focus: on success isFocused is cleared and both buttons go back to the "+关注"
        // style.
        ApiService.Companion.request(this, service ->
                service.delUserFollow(SpUtils.getString(this, "userId", ""), objectID), (success, data) -> {
            if (success){
                if ("200".equals(data.getMessage().getCode())) {
                    isFocused = false;
                    focus.setText("+关注");
                    focus.setTextColor(ContextCompat.getColor(DynamicActivity.this,R.color.white));
                    focus.setBackgroundResource(R.drawable.bg_btn_pink_deep_rect);
                    focus1.setText("+关注");
                    focus1.setTextColor(ContextCompat.getColor(DynamicActivity.this,R.color.white));
                    focus1.setBackgroundResource(R.drawable.bg_btn_pink_deep_rect);
                } else {
                    Toast.makeText(DynamicActivity.this, data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(DynamicActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
            return null;
        });
    }
    private void removeCom(int position, String comId, String commerId) {
        if (TextUtils.isEmpty(SpUtils.getString(this,"userId",""))){
            return;
        }
        // Sends the comment ID and commenter ID stored by the row click; a "200" reply starts
        // refresh and shows a toast at once, without waiting for the reload to finish.
        ApiService.Companion.request(this, service ->
                service.delComment(comId, commerId), (success, data) -> {
            if (success){
                if ("200".equals(data.getMessage().getCode())) {
                    refresh();
                    Toast.makeText(DynamicActivity.this, "完成", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DynamicActivity.this, data.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                }

            }else {
                Toast.makeText(DynamicActivity.this, "网络请求错误", Toast.LENGTH_SHORT).show();
            }
            return null;
        });
    }
    /**
     * Values of 1 or more are capped at 1. Below 0.5 the compact header is INVISIBLE, so it keeps
     * its space; from 0.5 upward it is shown with that alpha. For instance, if px2dip gives 100,
     * alpha is 0.5 and the header appears half opaque.
     */
    private void setAlpha(float alpha){
        if (alpha >= 1)
            alpha=1;
        if (alpha<0.5){
            // A follow button that setData made GONE for the user's own item is never shown by
            // scrolling.
            if (focus1.getVisibility()!=View.GONE)
            focus1.setVisibility(View.INVISIBLE);
            civLogo1.setVisibility(View.INVISIBLE);
            tvUserName1.setVisibility(View.INVISIBLE);
            tvIdentity1.setVisibility(View.INVISIBLE);
        }else {
            if (focus1.getVisibility()!=View.GONE) {
                focus1.setVisibility(View.VISIBLE);
                focus1.setAlpha(alpha);
            }
            civLogo1.setVisibility(View.VISIBLE);
            tvUserName1.setVisibility(View.VISIBLE);
            tvIdentity1.setVisibility(View.VISIBLE);
            civLogo1.setAlpha(alpha);
            tvUserName1.setAlpha(alpha);
            tvIdentity1.setAlpha(alpha);
        }
    }
    //视频
    private void initVideo(){
        // The cover ImageView exists only in code; setData loads into it and gives it to the
        // player as the thumbnail.
        coverImageView = new ImageView(this);
        resolveNormalVideoUI();
        orientationUtils = new OrientationUtils(this, detailPlayer);
        // Rotation stays off until onPrepared, so turning the device does nothing before playback
        // starts.
        orientationUtils.setEnable(false);
        gsyVideoOption = new GSYVideoOptionBuilder();

        // The options are only collected here; build(detailPlayer) runs in setData once the video
        // URL is known.
        gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setCacheWithPlay(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // objects[0] and objects[1] are read here without a length check, so this
                        // callback expects the library to pass at least two extras.
                        Debuger.printfError("***** onPrepared **** " + objects[0]);              //title
                        Debuger.printfError("***** onPrepared **** " + objects[1]);
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // Marks that playback has started, which enables rotation handling in
                        // onConfigurationChanged and the release in onDestroy.
                        isPlay = true;
                    }


                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {

                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                        if (orientationUtils != null) {
                            // Leaving fullscreen also tells OrientationUtils to go back to
                            // portrait.
                            orientationUtils.backToProtVideo();
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // When the player is locked, OrientationUtils is switched off so rotation
                        // cannot change the layout.
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                });
        // The fullscreen button skips the rotation helper and opens the window fullscreen
        // directly, with both flags set to true.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                detailPlayer.startWindowFullscreen(DynamicActivity.this, true, true);
            }
        });
}
       /**
        * Pauses whichever player is active (fullscreen or inline) before the activity pauses, then
        * records the pause for onConfigurationChanged.
        */
       @Override
        protected void onPause() {
            getCurPlay().onVideoPause();
            super.onPause();
            isPause = true;
        }

   /**
    * Rotation is passed to the player only while the video is playing and the activity is in the
    * foreground, using the same OrientationUtils.
    */
   @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }
    /**
     * Hides the player's own title and back button, since the activity has its own back arrow.
     */
    private void resolveNormalVideoUI() {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }
    /**
     * Returns the fullscreen window player when one exists, otherwise the inline player, so
     * lifecycle calls reach the one that is on screen.
     */
    private GSYVideoPlayer getCurPlay() {
        if (detailPlayer.getFullWindowPlayer() != null) {
            return  detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // When a fullscreen window was open, this back press only closes it and the activity
        // stays.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Resumes the active player with false as the argument, then clears isPause so rotation works
     * again.
     */
    @Override
    protected void onResume() {
        getCurPlay().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only if it was prepared at least once; the orientation listener
        // is released whenever it was created.
        if (isPlay) {
            getCurPlay().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }
    /**
     * Banner page holder. Each instance keeps the ImageView made in createView and loads into it
     * the URL given for its page.
     */
    public class AdBannerHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Center crop fills each banner page with images of any size.
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, final int position, String data) {
            // Shows the gray background color while the page image loads.
            Glide.with(context).load(data).placeholder(R.color.gray_background).into(imageView);
        }
    }
    /**
     * Opens the share sheet. The link is a share page URL with the item ID added as its id
     * parameter, and it is used as the title link, the main URL and the site link.
     */
    private void showShare(String name,String content,String id) {

        String url = "http://www.share-host.example/fenxiang/Index?id="+id;
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // The item's text becomes the share title, and the body text names the author.
        oks.setTitle(content);
        oks.setTitleUrl(url);
        oks.setText("来自 "+name+" 的成婚记动态");
        oks.setImagePath("");
        oks.setImageUrl("http://www.share-host.example/img/index/B_LOGO_01.png");
        oks.setUrl(url);
        oks.setSite("婚礼桥");
        oks.setSiteUrl(url);
        // Shows the share sheet over this activity.
        oks.show(this);
    }

}
