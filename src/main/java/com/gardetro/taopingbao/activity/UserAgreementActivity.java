/*
 * Shows the user agreement under a fixed title. The agreement is a constant string built into the
 * app, and it is placed into a single text view once the layout is inflated.
 */
package com.gardetro.taopingbao.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;

/**
 * 用户协议。服务端没有协议接口，正文随应用发布。
 */
public class UserAgreementActivity extends BaseActivity {

    /**
     * Filled by ButterKnife inside BaseActivity.setContentView, so it is null before that call.
     */
    @Bind(R.id.tv_user_agreement_content)
    TextView tv_content;

    /**
     * Each paragraph starts with four tab characters as an indent, and sections are separated by a
     * blank line.
     */
    private String agreement = "\t\t\t\t欢迎使用淘屏宝。淘屏宝由示例科技公司（以下简称“平台”）提供，" +
            "用户注册或使用本应用，即表示已阅读并同意本协议。\n\n" +
            "一、账号\n" +
            "\t\t\t\t1.用户应使用本人手机号注册，并妥善保管账号和密码，因保管不善造成的损失由用户自行承担。\n" +
            "\t\t\t\t2.账号仅限本人使用，不得转让、出借或出售。\n\n" +
            "二、广告投放\n" +
            "\t\t\t\t1.用户投放的文字、图片、视频等内容必须符合《中华人民共和国广告法》及相关法律法规，" +
            "不得含有违法、侵权、色情、诽谤等内容。\n" +
            "\t\t\t\t2.平台有权审核用户提交的内容，对不符合要求的内容有权拒绝播放。\n\n" +
            "三、淘币与支付\n" +
            "\t\t\t\t淘币用于在本应用内购买广告投放服务，1元人民币兑换1淘币；赠送的淘币及优惠券以活动规则为准。\n\n" +
            "四、隐私\n" +
            "\t\t\t\t平台仅为提供服务收集必要的信息（手机号、位置、上传的图片等），未经用户同意不会向第三方提供，" +
            "法律法规另有规定的除外。\n\n" +
            "五、责任限制\n" +
            "\t\t\t\t因网络、设备故障、不可抗力等非平台原因导致服务中断的，平台不承担责任。\n\n" +
            "六、其他\n" +
            "\t\t\t\t平台有权根据需要修改本协议，修改后的协议在应用内公布即生效。" +
            "用户继续使用本应用视为接受修改后的协议。\n";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        titleBar.setTitle("用户协议");
        // This must come after setContentView, because tv_content is bound there.
        tv_content.setText(agreement);
    }
}
