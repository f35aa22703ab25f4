/*
 * Checkout screen for a list of courses. It loads the cart for the course ids passed in the intent
 * and shows the courses, card choice and price breakdown. Picking a card reloads only the prices,
 * and picking a pay type only changes the code sent with the order. Buying posts the order and
 * branches on the returned status: "0" opens the result screen directly, "-4" hands the request
 * string to PaymentActivity, and "-5" starts a WeChat payment. Most of these actions read
 * pageData, which stays null until a cart loads successfully, so buy and chooseCard do nothing
 * before then.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.common.Router;
import com.valdelio.ebooksystem.event.FinshPayActivityEvent;
import com.valdelio.ebooksystem.model.payment.PayResult;
import com.valdelio.ebooksystem.model.payment.ShoppingCartPageData;
import com.valdelio.ebooksystem.payment.PaymentActivity;
import com.valdelio.ebooksystem.payment.weixinPay.WeiXinResultOrder;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.BaseActivity;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.RxUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 *  <h3>课程购买结算页面</h3>
 *  <p>
 *  对选中的课程列表进行支付结算
 *  </p>
 */
public class PurchaseActivity extends BaseActivity {
    private final String TAG = PurchaseActivity.class.getSimpleName();

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.buy)
    Button buy;
    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.courseList)
    RecyclerView courseList;

    @Bind(R.id.chooseCardState)
    TextView chooseCardState;

    @Bind(R.id.payTypeState)
    TextView payTypeState;
    @Bind(R.id.chooseCard)
    TextView chooseCard;
    @Bind(R.id.card)
    TextView card;
    @Bind(R.id.cardDiscount)
    TextView cardDiscount;
    @Bind(R.id.zxCoin)
    TextView zxCoin;

    @Bind(R.id.priceDetail)
    RelativeLayout priceDetail;
    @Bind(R.id.totalPrice)
    TextView totalPrice;
    @Bind(R.id.totalPriceName)
    TextView totalPriceName;
    @Bind(R.id.cardDiscountName)
    TextView cardDiscountName;
    @Bind(R.id.zxCoinName)
    TextView zxCoinName;
    @Bind(R.id.money)
    TextView money;


    /**
     * Ids read from the COURSE_IDS extra. Every request joins them into one quoted string: ids 12
     * and 34 are sent as ["12,34"].
     */
    private ArrayList<String> courseListIds;
    /**
     * The last cart loaded by initData. The adapter, the card button and buy all read it, and the
     * price recalculation never replaces it.
     */
    private ShoppingCartPageData pageData;

    public static final String COURSE_IDS="course_ids";

    /**
     * Stays null until a card is picked on the 998 result. It is sent to the price recalculation
     * and with the order.
     */
    private String cardId;
    private String cardTitle;
    /**
     * Set when the server answers the cart request with a redirect and cleared when a cart loads,
     * so onResume reloads the cart only until then.
     */
    private boolean refreshWhenBack;

    /**
     * Set to true once an order returns any status other than "0".
     */
    private boolean askWhetherPayed;

    @Override
    public String getUMTag(){
        return "order";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_activity);
        // ImmersionBar gives the screen an orange status bar with light icons, and
        // fitsSystemWindows keeps the layout clear of it.
        super.init(this, true, true);

        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_orange)
                .init();

        // Must follow setContentView so the bound ids exist in the layout.
        ButterKnife.bind(this);

        if (getIntent() != null) {
            courseListIds = getIntent().getStringArrayListExtra(COURSE_IDS);
        }

        // The WeChat API is created before anything else, because payByWX relies on wxApi already
        // being set.
        prepareWXPay();
        initData();
    }

    /**
     *  <h3>获取所选课程列表信息</h3>
     */
    private void initData() {
        ZaxueService.getShoppingCartWithCourse(
                "index.php?c=salectrl&m=get_shopping_cart",
                "[\"" + TextUtils.join(",", courseListIds) + "\"]",
                null)
                .compose(RxUtil.<ShoppingCartPageData>mainAsync())
                .subscribe(new Action1<ShoppingCartPageData>() {
                    @Override
                    public void call(ShoppingCartPageData item) {
                        // Any status other than "0" shows the server message and follows its
                        // redirect instead of drawing the cart.
                        if (!item.getStatus().equals("0")) {
                            App.ShowToast(item.getMsg());

                            // Makes onResume request the cart again when the user comes back from
                            // the redirected page.
                            refreshWhenBack = true;   // 返回本页时重新加载

                            Router router = new Router(item.getRedirect_url(), null);//跳转至指定的页面中
                            router.action(PurchaseActivity.this);
                        } else {
                            refreshWhenBack = false;
                            initView(item);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "[initData] error", throwable);
                        ErrorManager.handle(throwable);
                    }
                });
    }

    private void initView(ShoppingCartPageData data) {
        // pageData is assigned before the null check. A null cart therefore also clears the old
        // one, and buy and chooseCard then return early.
        pageData = data;

        if (data == null)
            return;

        courseList.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is made on each load, so the list always draws the latest pageData.
        courseList.setAdapter(new ProductListAdapter());

        initCardView(data);

        initPriceView(data);
    }

    private void initCardView(ShoppingCartPageData data) {
        // Both card controls are enabled only when at least one card is valid. For example, 2
        // gives the label "2可用" and 0 gives "无可用".
        int valid_card_num = data.getValid_card_num();
        chooseCard.setEnabled(valid_card_num > 0);
        chooseCardState.setEnabled(valid_card_num > 0);
        chooseCardState.setText(valid_card_num > 0?valid_card_num + "可用" : "无可用");

        // With no card chosen, the availability label shows in place of the card title. INVISIBLE
        // rather than GONE keeps the row layout fixed.
        if (TextUtils.isEmpty(cardTitle)) {
            card.setVisibility(View.INVISIBLE);
            chooseCardState.setVisibility(View.VISIBLE);
        } else {
            card.setText(cardTitle);
            card.setVisibility(View.VISIBLE);
            chooseCardState.setVisibility(View.INVISIBLE);
        }
    }

    private void initPriceView(ShoppingCartPageData data) {
        totalPrice.setText(" ￥" + data.getTotal_fee());
        // The card discount and coin rows are shown only for fees above zero. GONE removes them
        // from the layout, so the total and final amount close up.
        if(data.getCard_fee() > 0){
            cardDiscountName.setVisibility(View.VISIBLE);
            cardDiscount.setVisibility(View.VISIBLE);
            cardDiscount.setText("-￥" + data.getCard_feeStr());
        }else{
            cardDiscountName.setVisibility(View.GONE);
            cardDiscount.setVisibility(View.GONE);
        }
        if(data.getSurplus_score_fee() > 0){
            zxCoinName.setVisibility(View.VISIBLE);
            zxCoin.setVisibility(View.VISIBLE);
            zxCoin.setText("-￥" + data.getSurplus_score_feeStr());
        }else{
            zxCoinName.setVisibility(View.GONE);
            zxCoin.setVisibility(View.GONE);
        }

        money.setText("￥" + data.getMoney_fee());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a redirect. A successful load clears the flag, so later resumes do
        // nothing.
        if (refreshWhenBack)
            initData();
    }

    @OnClick(R.id.chooseCard)
    public void chooseCard() {
        if (pageData == null)
            return;

        Router router = new Router(pageData.getSelect_url(), pageData.getSelect_url_op());
        // Any select URL that is not ASYNC is handled by the Router itself. Only the ASYNC kind
        // opens the in-app card picker, with request code 998.
        if (router.getType() != Router.Type.ASYNC){
            router.action(PurchaseActivity.this);
            return ;
        }
        Intent intent = new Intent(PurchaseActivity.this, ChooseCardActivity.class);
        intent.putExtra("choose_card_url", pageData.getSelect_url());
        intent.putStringArrayListExtra("course_ids", courseListIds);
        // Passes the current card id so the picker can show which card is already chosen.
        intent.putExtra("card_id", cardId);
        startActivityForResult(intent, 998);
    }

    /** 处理选卡与选择支付方式的返回结果 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 998 is the card picker and 997 the pay type picker. Any other code, or a cancelled
        // result, goes to the base class.
        if(requestCode == 998 && resultCode == RESULT_OK){
            cardId = data.getStringExtra("card_id");
            cardTitle = data.getStringExtra("card_title");

            // Prices are fetched again for the new card, while the card row is redrawn at once
            // from the old pageData with the new title.
            recalcPriceData(cardId);

            initCardView(pageData);
        }else if(requestCode == 997 && resultCode == RESULT_OK) {
            payTypeState.setText(data.getStringExtra("payTypeName"));
            // The code shown here is the one buy sends as the pay type.
            payType = data.getStringExtra("payTypeCode");
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Pay type code sent with the order until the user picks another one on the 997 result.
     */
    private String payType = "3";

    @OnClick(R.id.payTypeState)
    public void selectPayType(){
        Intent intent = new Intent(PurchaseActivity.this, SelectPayTypeActivity.class);
        intent.putExtra("payTypeCode", payType);
        startActivityForResult(intent, 997);
    }

    /** 根据选择的电子券，重新获取一遍价格以供显示在界面中
     * recalcPriceData
     */
    private void recalcPriceData(String cardId) {

        // Uses the calc_pay_method endpoint with the chosen card. Its answer goes only to the
        // price views, and pageData is left as it was.
        ZaxueService.getShoppingCartWithCourse(
                "index.php?c=salectrl&m=calc_pay_method",
                "[\"" + TextUtils.join(",", courseListIds) + "\"]",
                cardId)
                .compose(RxUtil.<ShoppingCartPageData>mainAsync())
                .subscribe(new Action1<ShoppingCartPageData>() {
                    @Override
                    public void call(ShoppingCartPageData data) {

                        initPriceView(data);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                    }
                });

    }

    @OnClick(R.id.buy)
    public void buy() {
        if (pageData == null)
            return;

        // Same single-quoted-string format as the cart requests.
        String courseIdsJson = "[\"" + TextUtils.join(",", courseListIds) + "\"]";

        // The order goes to the quick-pay URL from the loaded cart, with the card and pay type
        // chosen so far.
        ZaxueService.payWithCard(pageData.getQuick_pay_async_url(), courseIdsJson, cardId, payType)
                .compose(RxUtil.<PayResult>mainAsync())
                .subscribe(new Action1<PayResult>() {
                    @Override
                    public void call(PayResult payResult) {
                        if(payResult != null){

                            if(payResult.getStatus().equals("0")) {
                                Intent intent = new Intent(PurchaseActivity.this,PaymentResultActivity.class);
                                // Each branch that uses the first course's image needs a non-empty
                                // course list in pageData.
                                intent.putExtra("image_url",pageData.getRes_arr().get(0).getImg_src());
                                // "yue" marks the result screen as reached without a third-party
                                // payment step.
                                intent.putExtra("from","yue");
                                intent.putExtra("order_id",payResult.getOrder_id());
                                startActivity(intent);
                            } else {
                                //非余额支付, 按照后台提供的status跳转不同的页面
                                askWhetherPayed = true;
                                // Statuses other than "0", "-4" and "-5" only set askWhetherPayed
                                // and open nothing.
                                if ("-4".equals(payResult.getStatus())) {
                                    //建行支付参数
                                    Intent intent = new Intent(PurchaseActivity.this, PaymentActivity.class);
                                    intent.putExtra("image_url", pageData.getRes_arr().get(0).getImg_src());
                                    intent.putExtra("request_str", payResult.getRequest_str());
                                    intent.putExtra("order_id",payResult.getOrder_id());
                                    startActivity(intent);
                                } else  if("-5".equals(payResult.getStatus())) {
                                    //微信支付参数
                                    String imagePath = pageData.getRes_arr().get(0).getImg_src();
                                    PayResult.WeixinPayBean weixinPayBean  = payResult.getWeixinPayBean();

                                    // The order id and image are stored in WeiXinResultOrder's
                                    // static fields before the request is sent, where code outside
                                    // this class can read them.
                                    WeiXinResultOrder.orderID = payResult.getOrder_id();
                                    WeiXinResultOrder.imgUrl = imagePath;

                                    payByWX(weixinPayBean.getAppID(), weixinPayBean.getPartnerid(), weixinPayBean.getPrepayid(),
                                            weixinPayBean.getPackage1(), weixinPayBean.getNoncestr(),
                                            weixinPayBean.getTimestamp(), weixinPayBean.getSign());
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                        Log.e(TAG, "[buy] error", throwable);
                    }
                });
    }

    // 处理微信支付需要的参数
    private IWXAPI wxApi;
    private void prepareWXPay(){
        // The same app id string is used both to create the API and to register it. A failed
        // registration is only logged.
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        boolean result = wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        Log.d(TAG, "[prepareWXPay] " + (result?"succeed":"failed"));
    }
    /**
     * Copies the server-signed fields one-to-one into a PayReq. shopTag becomes packageValue.
     * sendReq's result is only logged, and the payment outcome is not handled here.
     */
    private void payByWX(String appID, String partnerid, String prepayId, String shopTag, String nonceStr, String timeStamp, String sign){
        PayReq req = new PayReq();
        req.appId = appID;
        req.partnerId = partnerid;
        req.prepayId = prepayId;
        req.packageValue = shopTag;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        boolean result = wxApi.sendReq(req);
        Log.d(TAG, "[payByWX] " + (result?"succeed":"failed"));
    }

    class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListItemHolder>{

        @Override
        public ProductListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductListItemHolder(LayoutInflater.from(PurchaseActivity.this)
            .inflate(R.layout.course_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductListItemHolder holder, int position) {
            // Rows read straight from pageData, so this only runs after a cart has loaded and
            // getItemCount is above zero.
            ShoppingCartPageData.ResArrEntity data = pageData.getRes_arr().get(position);

            holder.courseTitle.setText(data.getTitle());
            Picasso.with(PurchaseActivity.this).load(data.getImg_src()).into(holder.coverPic);
            holder.priceSpecial.setText("￥" + data.getPrice());

            //原价与现价相同时隐藏原价
            holder.originPrice.setText("￥"+data.getOrigin_price());

            // The original price is hidden when it equals the current price. For example, price
            // "99" and origin "99" hide it, while "79" and "99" show it. INVISIBLE keeps the row's
            // spacing, and a null price always shows it.
            if (data.getPrice() != null && data.getPrice().equals(data.getOrigin_price())) {
                holder.originPrice.setVisibility(View.INVISIBLE);
            } else {
                holder.originPrice.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no cart or no course list is present, so no rows are bound.
            return pageData != null && pageData.getRes_arr() != null ?
                    pageData.getRes_arr().size() : 0;
        }

        class ProductListItemHolder extends RecyclerView.ViewHolder{

            @Bind(R.id.coverPic)
            ImageView coverPic;
            @Bind(R.id.watchCount)
            TextView watchCount;
            @Bind(R.id.courseTitle)
            TextView courseTitle;
            @Bind(R.id.courseTagHolder)
            LinearLayout courseTagHolder;
            @Bind(R.id.score)
            TextView score;
            @Bind(R.id.length)
            TextView length;
            @Bind(R.id.price)
            TextView price;
            @Bind(R.id.originPrice)
            TextView originPrice;
            @Bind(R.id.priceOrigin)
            TextView priceOrigin;
            @Bind(R.id.priceSpecial)
            TextView priceSpecial;

            ProductListItemHolder(View itemView) {
                super(itemView);
                // Binds the holder fields to views inside this item's view rather than the
                // activity's.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    /**
     * Sticky, so a FinshPayActivityEvent posted before this activity subscribes is still delivered
     * and closes the screen.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(FinshPayActivityEvent event) {
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
