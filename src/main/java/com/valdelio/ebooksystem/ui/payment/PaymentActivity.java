/*
 * Checkout screen for a list of course ids passed in the intent. On create, it prepares the WeChat
 * API and loads the cart from the server, then fills a course list and a price breakdown from the
 * returned pageData. Picking a card (request 998) stores cardId and refreshes only the price views
 * through a second server call, and picking a pay type (request 997) updates payType. Tapping buy
 * sends the ids, cardId and payType to the cart's quick-pay URL and branches on the returned
 * status. A success status opens a result screen, "-4" opens a second payment screen, and "-5"
 * sends a WeChat pay request. If loading fails with a redirect, refreshWhenBack makes onResume
 * reload.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.valdelio.ebooksystem.payment.weixinPay.WeiXinResultOrder;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.BaseActivity;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.RxUtil;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

import rx.functions.Action1;

/**
 * 去订单结算
 */
public class PaymentActivity extends BaseActivity {
    /**
     * Intent extra key under which the caller passes the ArrayList of course ids read in onCreate.
     */
    public static final String COURSE_IDS = "course_ids";
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.courseList)
    RecyclerView courseList;
    @Bind(R.id.chooseCard)
    TextView chooseCard;
    @Bind(R.id.totalPrice)
    TextView totalPrice;
    @Bind(R.id.zxCoin)
    TextView zxCoin;
    @Bind(R.id.priceDetail)
    RelativeLayout priceDetail;
    @Bind(R.id.money)
    TextView money;
    @Bind(R.id.buy)
    Button buy;
    @Bind(R.id.totalPriceName)
    TextView totalPriceName;
    @Bind(R.id.cardDiscountName)
    TextView cardDiscountName;
    @Bind(R.id.cardDiscount)
    TextView cardDiscount;
    @Bind(R.id.zxCoinName)
    TextView zxCoinName;
    @Bind(R.id.chooseCardState)
    TextView chooseCardState;
    @Bind(R.id.card)
    TextView card;
    @Bind(R.id.payTypeState)
    TextView payTypeState;

    private ArrayList<String> courseListIds;
    /**
     * Last cart loaded by initData; the card chooser, buy and the adapter all read it, and card
     * recalculation does not replace it.
     */
    private ShoppingCartPageData pageData;
    /**
     * True after a cart load redirected elsewhere, false once a cart loads.
     */
    private boolean refreshWhenBack;
    /**
     * Chosen card id, null until the card chooser returns; it is sent with recalculation and
     * payment.
     */
    private String cardId;
    private String cardTitle;
    /**
     * WeChat API handle created in preparePay; pay depends on it.
     */
    private IWXAPI api;
    private boolean askWhetherPayed;
    private String order_id;
    private String request_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        super.init(this, true, true);
        // Binding must follow setContentView so the required views exist.
        ButterKnife.bind(this);
        if (getIntent() != null) {
            courseListIds = getIntent().getStringArrayListExtra(COURSE_IDS);
        }
        // preparePay runs before initData, so the WeChat handle exists before buy can run.
        preparePay();
        initData();
    }

    private void initData() {
        // The ids are joined into one quoted string inside brackets, for example ids 12 and 15
        // give ["12,15"]. The same format is used by reCalcPriceData and buy.
        String cart_val = "[\"" + TextUtils.join(",", courseListIds) + "\"]";
        ZaxueService.getShoppingCartWithCourse("index.php?c=salectrl&m=get_shopping_cart", cart_val, null)
                .compose(RxUtil.<ShoppingCartPageData>mainAsync())
                .subscribe(new Action1<ShoppingCartPageData>() {
                    @Override
                    public void call(ShoppingCartPageData response) {
                        // Any status other than "0" is treated as a failure: the message is shown
                        // and the response's redirect URL is followed instead of filling the page.
                        if (!response.getStatus().equals("0")) {
                            App.ShowToast(response.getMsg());
                            // Set until a cart loads, so onResume reloads the cart and the page
                            // can fill in after the redirected screen returns.
                            refreshWhenBack = true;
                            new Router(response.getRedirect_url(), null).action(PaymentActivity.this);
                            return;
                        }
                        refreshWhenBack = false;
                        // Clearing the flag first stops onResume from reloading again once the
                        // cart has loaded.
                        initView(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                    }
                });
    }

    private void initView(ShoppingCartPageData response) {
        pageData = response;
        // A null response leaves pageData null, so chooseCard and buy then do nothing and the list
        // stays empty.
        if (response != null) {
            courseList.setLayoutManager(new LinearLayoutManager(this));
            // The adapter keeps no copy of the data; it reads pageData on every bind, so pageData
            // must be set first.
            courseList.setAdapter(new CourseListAdapter());
            initCardView(response);
            initPriceView(response);
        }
    }

    private void initCardView(ShoppingCartPageData response) {
        // The card picker is enabled only when at least one card is valid. For example, 2 shows
        // the count with the available label and 0 shows the none-available label with the picker
        // disabled.
        int valid_card_num = response.getValid_card_num();
        chooseCard.setEnabled(valid_card_num > 0);
        chooseCardState.setEnabled(valid_card_num > 0);
        chooseCardState.setText(valid_card_num > 0 ? valid_card_num + "可用" : "无可用");
        // With no chosen card title, the state label shows in place of the card name. INVISIBLE
        // keeps the card label's space so the row does not shift.
        if (TextUtils.isEmpty(cardTitle)) {
            card.setVisibility(View.INVISIBLE);
            chooseCardState.setVisibility(View.VISIBLE);
        } else {
            card.setText(cardTitle);
            card.setVisibility(View.VISIBLE);
            chooseCardState.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the price breakdown. The total always shows, each discount row appears only when
     * its fee is above zero, and money shows the amount due.
     */
    private void initPriceView(ShoppingCartPageData response) {
        totalPrice.setText(" ￥" + response.getTotal_fee());
        if (response.getCard_fee() > 0) {
            cardDiscountName.setVisibility(View.VISIBLE);
            cardDiscount.setVisibility(View.VISIBLE);
            cardDiscount.setText("-￥" + response.getCard_feeStr());
        } else {
            // GONE removes the discount row from layout entirely when no card discount applies.
            cardDiscountName.setVisibility(View.GONE);
            cardDiscount.setVisibility(View.GONE);
        }
        if (response.getSurplus_score_fee() > 0) {
            zxCoinName.setVisibility(View.VISIBLE);
            zxCoin.setVisibility(View.VISIBLE);
            zxCoin.setText("-￥" + response.getSurplus_score_feeStr());
        } else {
            zxCoinName.setVisibility(View.GONE);
            zxCoin.setVisibility(View.GONE);
        }
        money.setText("￥" + response.getMoney_fee());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after a non-zero cart status has sent the user elsewhere, until a cart loads.
        if (refreshWhenBack) {
            initData();
        }
    }

    @OnClick(R.id.chooseCard)
    public void chooseCard() {
        if (pageData != null) {
            // Routes through the server's select URL unless the router reports an ASYNC type. In
            // that case the local card chooser opens with the URL, the ids and the current cardId,
            // so it can mark the existing choice.
            Router router = new Router(pageData.getSelect_url(), pageData.getSelect_url_op());
            if (router.getType() != Router.Type.ASYNC) {
                router.action(this);
            } else {
                Intent intent = new Intent(PaymentActivity.this, ChooseCardActivity.class);
                intent.putExtra("choose_card_url", pageData.getSelect_url());
                intent.putStringArrayListExtra("course_ids", courseListIds);
                intent.putExtra("card_id", cardId);
                startActivityForResult(intent, 998);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 998: card chosen, 997: pay type chosen
        if (requestCode == 998 && resultCode == RESULT_OK) {
            // Only RESULT_OK results reach here, and these extras are read from data.
            cardId = data.getStringExtra("card_id");
            cardTitle = data.getStringExtra("card_title");
            // Prices are refetched with the new card, while initCardView reuses the older pageData
            // with the new cardTitle.
            reCalcPriceData(cardId);
            initCardView(pageData);
        } else if (requestCode == 997 && resultCode == RESULT_OK) {
            // The label and the code sent by buy are updated together from the chooser's result.
            payTypeState.setText(data.getStringExtra("payTypeName"));
            payType = data.getStringExtra("payTypeCode");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.selectPayType)
    public void selectPayType(){
        Intent intent = new Intent(this,SelectPayTypeActivity.class);
        // The current code is passed so the chooser receives the selection in effect.
        intent.putExtra("payTypeCode",payType);
        startActivityForResult(intent, 997);
    }

    private void reCalcPriceData(String cardId) {
        String cart_val = "[\"" + TextUtils.join(",", courseListIds) + "\"]";
        // Uses the calc endpoint with cardId and updates only the price views; the returned object
        // is not stored in pageData.
        ZaxueService.getShoppingCartWithCourse("index.php?c=salectrl&m=calc_pay_method", cart_val, cardId)
                .compose(RxUtil.<ShoppingCartPageData>mainAsync())
                .subscribe(new Action1<ShoppingCartPageData>() {
                    @Override
                    public void call(ShoppingCartPageData shoppingCartPageData) {
                        initPriceView(shoppingCartPageData);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                    }
                });
    }

    /**
     * Pay type code sent by buy; it stays "3" unless the pay-type chooser returns another code.
     */
    private String payType="3";

    @OnClick(R.id.buy)
    public void buy() {
        // The analytics event is recorded on every tap, even before the cart has loaded.
        MobclickAgent.onEvent(this, "order_payment");
        if (pageData == null) {
            return;
        }
        String order_fee = "[\"" + TextUtils.join(",", courseListIds) + "\"]";
        ZaxueService.payWithCard(pageData.getQuick_pay_async_url(), order_fee, cardId, payType)
                .compose(RxUtil.<PayResult>mainAsync())
                .subscribe(new Action1<PayResult>() {
                    @Override
                    public void call(PayResult payResult) {
                        // Status "0" means the order is done and opens the result screen with the
                        // first course's image and the order id; "from" is set to "yue".
                        if (payResult != null) {
                            if (payResult.getStatus().equals("0")) {
                                Intent intent = new Intent(PaymentActivity.this, PaymentResultActivity.class);
                                intent.putExtra("image_url", pageData.getRes_arr().get(0).getImg_src());
                                intent.putExtra("from", "yue");
                                intent.putExtra("order_id", payResult.getOrder_id());
                                startActivity(intent);
                            } else {
                                // For any non-zero status, only "-4" and "-5" lead to further
                                // action; other codes show nothing.
                                askWhetherPayed = true;
                                PayResult.WeixinPayBean weixinPayBean;
                                if ("-4".equals(payResult.getStatus())) {
                                    // Hands the server's request_str and order id to the payment
                                    // screen in the other payment package, which has the same
                                    // class name as this one.
                                    Intent intent = new Intent(PaymentActivity.this, com.valdelio.ebooksystem.payment.PaymentActivity.class);
                                    intent.putExtra("image_url", pageData.getRes_arr().get(0).getImg_src());
                                    intent.putExtra("request_str", payResult.getRequest_str());
                                    intent.putExtra("order_id", payResult.getOrder_id());
                                    startActivity(intent);
                                } else if ("-5".equals(payResult.getStatus())) { // 微信支付
                                    ShoppingCartPageData.ResArrEntity entity = pageData.getRes_arr().get(0);
                                    // The order id and image go into static fields of
                                    // WeiXinResultOrder, because the WeChat result arrives outside
                                    // this activity; a second payment overwrites them.
                                    WeiXinResultOrder.orderID = payResult.getOrder_id();
                                    WeiXinResultOrder.imgUrl = entity.getImg_src();
                                    weixinPayBean = payResult.getWeixinPayBean();
                                    pay(weixinPayBean.getAppID(), weixinPayBean.getPartnerid(),
                                            weixinPayBean.getPrepayid(), weixinPayBean.getPackage1(),
                                            weixinPayBean.getNoncestr(), weixinPayBean.getTimestamp(),
                                            weixinPayBean.getSign());
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                    }
                });
    }

    private void preparePay() {
        // The handle is created and registered with the same app id before any pay request is
        // sent.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Copies the server's signed fields unchanged into a PayReq and hands it to the WeChat app;
     * the outcome is reported outside this method.
     */
    private void pay(String appID, String partnerID, String prepayID, String packageID, String nonceStr, String timestamp, String signStr) {
        PayReq request = new PayReq();
        request.appId = appID;
        request.partnerId = partnerID;
        request.prepayId = prepayID;
        request.packageValue = packageID;
        request.nonceStr = nonceStr;
        request.timeStamp = timestamp;
        request.sign = signStr;
        api.sendReq(request);
    }


    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * Sticky delivery means a FinshPayActivityEvent posted before this subscriber registers is
     * still delivered on registration, and it closes this screen.
     */
    @Subscribe(sticky = true)
    public void onEventMainThread(FinshPayActivityEvent event) {
        finish();
    }

    class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseListItemHolder> {
        @Override
        public CourseListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CourseListItemHolder(LayoutInflater.from(PaymentActivity.this).inflate(R.layout.course_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CourseListItemHolder holder, int position) {
            // This is only reached when getItemCount is above zero, which requires pageData and
            // its list to be non-null. Only the title, cover and special price are set; the other
            // row views keep their layout defaults.
            ShoppingCartPageData.ResArrEntity entity = pageData.getRes_arr().get(position);
            holder.courseTitle.setText(entity.getTitle());
            // Picasso loads the cover image off the main thread and sets it on the row's image
            // view when it arrives.
            Picasso.with(PaymentActivity.this).load(entity.getImg_src()).into(holder.coverPic);
            holder.priceSpecial.setText("￥" + entity.getPrice());
        }

        @Override
        public int getItemCount() {
            // Returns zero before a cart loads or when the cart has no course list, so nothing is
            // bound too early.
            return pageData != null && pageData.getRes_arr() != null ? pageData.getRes_arr().size() : 0;
        }

        class CourseListItemHolder extends RecyclerView.ViewHolder {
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
            @Bind(R.id.priceOrigin)
            TextView priceOrigin;
            @Bind(R.id.priceSpecial)
            TextView priceSpecial;

            CourseListItemHolder(View itemView) {
                super(itemView);
                // The row's views are bound in the constructor, once per holder, and the holder is
                // then reused for many positions.
                ButterKnife.bind(this, itemView);
            }
        }
    }


    @Override
    public String getUMTag() {
        return "order";
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
