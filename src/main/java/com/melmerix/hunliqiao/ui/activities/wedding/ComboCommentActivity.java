/*
 * Lets a signed-in user post a text review for the item whose id arrives in the "id" intent extra.
 * A submit tap checks that the trimmed text is non-empty and that a stored "userId" exists, then
 * addComment sends both through ApiService. On a "200" reply it posts a CommentSuccessEvent on the
 * default EventBus, so other screens can react, and then closes itself.
 */
package com.melmerix.hunliqiao.ui.activities.wedding;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvario.wx.library.base.BaseActivity;
import com.fenvario.wx.library.utils.SpUtils;
import com.melmerix.hunliqiao.R;
import com.melmerix.hunliqiao.api.ApiService;
import com.melmerix.hunliqiao.event.CommentSuccessEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增套餐/商品评价
 */
public class ComboCommentActivity extends BaseActivity implements View.OnClickListener{
    private EditText mEditText;
    private String comboID;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // This may be null if the launching intent had no "id" extra; it is passed unchanged to
        // the request.
        comboID = getIntent().getStringExtra("id");
        mEditText = findViewById(R.id.edit);

        // 初始化点击事件
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    /**
     * 点击监听
     * @param v 点击控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 返回键
            case R.id.back :
                onBackPressed();
                break;

            // 提交
            case R.id.submit:
                // Whitespace-only input counts as empty, so "   " shows the empty-content toast
                // instead of being sent.
                if((mEditText.getText() != null )&& !( "".equals(mEditText.getText().toString().trim()) )){
                    // Login is judged only by a non-empty "userId" in SpUtils, so an absent key,
                    // which reads as the empty default, blocks the post.
                    if(SpUtils.getString(this ,"userId" ,"").isEmpty()){
                        Toast.makeText(this ,"您尚未登录，不能评论" ,Toast.LENGTH_SHORT ).show();
                        return;
                    }
                    addComment(mEditText.getText().toString().trim() ,comboID);
                }else{
                    Toast.makeText(this ,"评价内容不能为空哦" ,Toast.LENGTH_SHORT ).show();
                }
                break;
        }
    }

    /**
     * 添加评论
     * @param content 评论内容
     * @param comboID 套餐ID
    */
    private void addComment(String content ,String comboID) {
        String userId = SpUtils.getString(this, "userId", "");
        // The third argument to addMealComment is always an empty string here. The callback's b
        // flag gates everything, so when b is false this method shows nothing.
        ApiService.Companion.request(this  ,service -> service.addMealComment(userId ,content ,"" ,comboID),
                (b, message) -> {
                    if (b) {
                        // Only a code of exactly "200" counts as success. Any other code shows the
                        // server's inform text, and the "" prefix turns a null into the text
                        // "null" instead of passing null to the toast.
                        if("200".equals(message.getMessage().getCode())) {
                            EventBus.getDefault().post(new CommentSuccessEvent());
                            Toast.makeText(ComboCommentActivity.this, "评论成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(ComboCommentActivity.this, "" +  message.getMessage().getInform(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    return null;
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_combo_comment;
    }

}
