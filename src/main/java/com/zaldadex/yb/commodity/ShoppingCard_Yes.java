/*
 * Shows a cart confirmation screen: the back icon closes it, and the confirm button opens Order
 * with no extras.
 */
package com.zaldadex.yb.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zaldadex.yb.R;
import com.zaldadex.yb.baise.BaseActivity;

public class ShoppingCard_Yes extends BaseActivity {

    private Button btn_yes;

    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_card__yes);
        setTitle("购物车");
        initview();
    }

    private void initview() {

        back = (ImageView) findViewById(R.id.share_back);

        btn_yes = (Button) findViewById(R.id.btn_yes);

        // Both views send their clicks to onClick in this activity.
        back.setOnClickListener(this);
        btn_yes.setOnClickListener(this);

    }

    /**
     * Clicks are told apart by view id, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_back:
                finish();
            break;
            case R.id.btn_yes:
                Intent btn_yes = new Intent(this, Order.class);
                startActivity(btn_yes);
            break;
        }
    }
}
