/*
 * Shows one agreement as a title, a dated body text and a loading layout, filled from one of two
 * sources that onCreate chooses between. If the intent carries a parcelable contract, initContract
 * builds an order-contract text from its fields and makes no request. Otherwise getData requests
 * an AgreementDetail for the intent's id and the stored user name, and fills the body and date
 * when the result arrives. The fixed clauses in orderMore are added only to the contract text.
 */
package com.gardetro.taopingbao.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;

import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.base.BaseActivity;
import com.gardetro.taopingbao.bean.statistics.AgreementDetail;
import com.gardetro.taopingbao.bean.statistics.Contract;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.StatisticsApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;
import com.gardetro.taopingbao.util.ToastUtils;
import com.github.mikephil.charting.utils.Utils;

public class AgreementDetailActivity extends BaseActivity {

    @Bind(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    @Bind(R.id.tv_agreement_detail_title)
    TextView tv_title;

    @Bind(R.id.tv_agreement_detail_content)
    TextView tv_content;

    @Bind(R.id.tv_agreement_detail_date)
    TextView tv_date;

    /**
     * Fixed terms text appended after the contract summary in initContract; the network path in
     * getData does not use it.
     */
    private String orderMore = "甲方的责任：\n" +
            "\t\t\t\t1.甲方有权审查乙方提供的文字、图形、图片等样稿，对不符合法律、法规的广告内容和表现形式，" +
            "甲方应要求乙方修改；乙方未作修改，甲方有权拒绝发布。\n" +
            "\t\t\t\t2.甲方应按照合同约定的广告媒体，规格内容按期发布广告。对于乙方确认提交上刊的广告内容出现的错误，由乙方负责。\n\n" +
            "乙方的责任：\n" +
            "\t\t\t\t1.乙方提供的广告，必须符合《中华人民共和国广告法》(以下简称《广告法》)的相关规定" +
            "，坚持真实、合法、符合社会主义精神文明建设的要求，广告的画面、内容、用语等，必须符合" +
            "《广告法》第二章规定的准则。《广告法》规定应当向广告发布者提供证明文件的，乙方必须向" +
            "甲方提供相关文件。不符合甲方播出要求的广告，甲方有权拒播或修改。\n" +
            "\t\t\t\t2.乙方应保证经其审查过的广告内容不包含或链接至以下几类内容：①依法可能被认定为诽谤、色情、淫秽或其他法律禁止的内容；" +
            "②任何侵犯第三方知识产权(包括版权、专利、商标、商业秘密)或其它相关权利的内容；③侵犯任何第三方公众形象或隐私的内容；" +
            "④其它法律明令禁止刊登或发布的内容。\n";

    /**
     * id keys the detail request and phone is the stored user name sent with it. getStringExtra
     * leaves id null when the intent has no such extra.
     */
    private String id, phone;
    /**
     * Non-null only when the intent carried it, and its presence decides whether the screen is
     * built locally or fetched.
     */
    private Contract contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_detail);
        // If the contract extra is present it takes precedence, and the id read next is then not
        // used for any request.
        contract = getIntent().getParcelableExtra("contract");
        id = getIntent().getStringExtra("id");
        phone = UserSP.getInstance().getUserName();
        if (contract != null) {
            titleBar.setTitle("合同详情");
            initContract();
            // Content is shown at once because this path makes no request. The title bar text is
            // set only on this branch.
            loadingLayout.showContent();
        } else {
            getData();
        }
    }

    /**
     * Requires contract to be non-null; onCreate calls it only after checking that.
     */
    private void initContract() {
        tv_title.setText("订单合同");
        tv_date.setText(contract.getCreateDate());
        tv_content.setText("甲方：示例科技公司\n" +
                "乙方：" + contract.getUsername() +
                "\n\t\t\t\t本次订单投放了" + contract.getGoodsNum() + "个点位，" +
                "共" + contract.getDeviceNum() + "台终端，播放日期：" + contract.getPlayDate() + "，共" + contract.getDays() + "天，" +
                "合计：￥" + String.format("%.2f", contract.getTotalMoney()) + "元。\n" +
                "\t\t\t\t甲方承诺在投放期间保证90%以上终端日均播放次数超过200次以上，每次15秒。\n\n" +
                orderMore);
    }

    private void getData() {
        // Loading stays visible until onNext or onError calls showContent.
        loadingLayout.showLoading();
        // The result is kept in the inherited subscription field. The callbacks below update
        // views, so they rely on the threading that defaultSchedulers composes in.
        subscription = RxService.createApi(StatisticsApi.class).
                getAgreementDetail(id, phone).
                compose(TransformUtils.defaultSchedulers()).
                subscribe(new BaseSubscriber<AgreementDetail>() {

                    @Override
                    public void onError(Throwable e) {
                        // A toast is shown here and the loading layout leaves the spinner.
                        loadingLayout.showContent();
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(AgreementDetail agreementDetail) {
                        loadingLayout.showContent();
                        tv_content.setText("甲方：示例科技公司\n" +
                                "乙方：" + agreementDetail.getUserName() +
                                "\n\t\t\t\t甲乙双方本着平等、自愿 、有偿的原则，就广告播放监播日志记录协商一致，订立本合同。\n" +
                                "\t\t\t\t甲方承诺提供的数据来自平台的统计分析，并保证数据的客观真实。内容如下：\n" +
                                "\t\t\t\t本次广告播放共" + agreementDetail.getOrganizationrGoupSize() + "个小区，" +
                                agreementDetail.getDeviceNumber() + "台广告终端；播放日期：" + agreementDetail.getPlayDate() +
                                "；每天播放时间：" + agreementDetail.getPlayTime() + "；" +
                                "平均播放" + agreementDetail.getPlayMeanCount() + "次/台，超合同值终端：" +
                                Utils.formatNumber(agreementDetail.getExceedExpectationCount().floatValue(), 0, true) + "台。");
                        // This path shows the server's current-time field, while the contract path
                        // shows the contract's creation date.
                        tv_date.setText(agreementDetail.getCurrentTime());
                    }
                });
    }
}
