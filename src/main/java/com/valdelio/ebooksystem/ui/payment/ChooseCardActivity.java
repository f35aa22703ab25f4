/*
 * Lets the user pick a card for an order. onCreate sets up the list tap, then requests the valid
 * cards from the url and course ids passed in the intent. On status "0", showCards fills the list
 * and checks the row whose card_id matches the intent's card_id. A tap hands the picked card back
 * to the caller as the activity result and closes the screen.
 */
package com.valdelio.ebooksystem.ui.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelio.ebooksystem.R;
import com.valdelio.ebooksystem.common.App;
import com.valdelio.ebooksystem.model.payment.CardListData;
import com.valdelio.ebooksystem.service.ZaxueService;
import com.valdelio.ebooksystem.ui.BaseActivity;
import com.valdelio.ebooksystem.utils.ErrorManager;
import com.valdelio.ebooksystem.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * The cards valid for the order's courses, the current card_id checked; a tap returns card_id and card_title.
 */
public class ChooseCardActivity extends BaseActivity {
    private ListView choiceList;
    /**
     * Starts empty so showCards has a list to show even when the reply carries no cards; list rows
     * index into it by position.
     */
    private List<CardListData.CardEntity> cards = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_choice_list);
        super.init(this, true);
        ((TextView) findViewById(R.id.choiceTitle)).setText(R.string.pay_choose_card);
        choiceList = (ListView) findViewById(R.id.choiceList);
        choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CardListData.CardEntity card = cards.get(position);
                setResult(RESULT_OK, new Intent().putExtra("card_id", card.getCard_id())
                        .putExtra("card_title", card.getTitle()));
                finish();
            }
        });
        // Joins the course ids with commas inside one quoted bracket pair: ids 12 and 15 give
        // ["12,15"].
        String cartVal = "[\"" + TextUtils.join(",", getIntent().getStringArrayListExtra("course_ids")) + "\"]";
        ZaxueService.getValidCards(getIntent().getStringExtra("choose_card_url"), cartVal)
                .compose(RxUtil.<CardListData>mainAsync())
                .subscribe(new Action1<CardListData>() {
                    @Override
                    public void call(CardListData data) {
                        // Any status other than "0" shows the server message and leaves the list
                        // empty.
                        if (!"0".equals(data.getStatus())) {
                            App.ShowToast(data.getMsg());
                            return;
                        }
                        showCards(data.getCard_arr());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ErrorManager.handle(throwable);
                    }
                });
    }

    private void showCards(List<CardListData.CardEntity> list) {
        // A null card list keeps the previous list, which starts out empty.
        if (list != null) cards = list;
        List<String> rows = new ArrayList<>();
        String current = getIntent().getStringExtra("card_id");
        // Each row is the title, two spaces, then -￥ and the fee: a card A with fee 5 shows "A
        // -￥5".
        for (CardListData.CardEntity card : cards) rows.add(card.getTitle() + "  -￥" + card.getCard_fee());
        choiceList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
        // When no card matches the intent's card_id, nothing is checked.
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getCard_id().equals(current)) choiceList.setItemChecked(i, true);
        }
    }
}
