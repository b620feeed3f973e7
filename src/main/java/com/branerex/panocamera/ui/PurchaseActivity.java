/*
 * Runs the upgrade screen. onCreate binds the views, strikes through the old price and sets the
 * pro button from the app-wide MyApplication.isPro flag. One click handler then covers leaving,
 * buying and the praise offer. A purchase callback may set isPro and then re-runs showEdition, so
 * the button follows the new state. The praise actions copy the praise text to the clipboard,
 * render the praise picture to a JPEG in the media store, or send the typed praise to
 * FeedbackService, and each ends in a toast.
 */
package com.branerex.panocamera.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import billing.BillingService;
import cn.leancloud.FeedbackService;

import com.branerex.pano.R;
import com.branerex.panocamera.base.MyApplication;

import app.photo.MediaStoreOutput;

import java.io.ByteArrayOutputStream;

/**
 * Upgrade screen: prices and the pro purchase through the billing service, and the praise offer
 * (copy its text, save its picture, commit the praise to the feedback backend).
 */
public class PurchaseActivity extends AppCompatActivity {
    /**
     * ButterKnife.bind in onCreate fills these fields, and they stay null until it runs, so no
     * method here may touch them earlier.
     */
    @BindView(R.id.tv_price_ori)
    public TextView mTvPriceOri;
    @BindView(R.id.tv_price)
    public TextView mTvPrice;
    @BindView(R.id.tv_permanent)
    public TextView mTvPermanent;
    @BindView(R.id.btn_get_pro)
    public Button mBtnPro;
    @BindView(R.id.ll_container)
    public LinearLayout mLlContainer;
    @BindView(R.id.tv_desc)
    public TextView mTvDesc;
    @BindView(R.id.tv_praise)
    public TextView mTvPraise;
    @BindView(R.id.iv_praise)
    public ImageView mIvPraise;
    @BindView(R.id.iv_tip)
    public ImageView mIvTip;
    @BindView(R.id.et_praise)
    public EditText mEtPraise;
    @BindView(R.id.ll_des)
    public LinearLayout mLlDes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        ButterKnife.bind(this);
        // The original price is shown struck through.
        mTvPriceOri.setPaintFlags(mTvPriceOri.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        showEdition();
    }

    // The pro button can be used only while the app is free.
    public void showEdition() {
        // The static flag is read on every call, so calling this after any change to isPro
        // refreshes the button. A disabled button can't start a second purchase.
        mBtnPro.setText(MyApplication.isPro ? R.string.purchase_owned : R.string.purchase_get_pro);
        mBtnPro.setEnabled(!MyApplication.isPro);
    }

    @OnClick({R.id.iv_back, R.id.btn_get_pro, R.id.tv_copy, R.id.tv_save, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_pro:
                // The result arrives through the callback. An unpaid result leaves isPro as it was
                // and only shows the unpaid toast.
                BillingService.purchase("pro", new BillingService.PurchaseCallback() {
                    @Override
                    public void onPurchaseResult(boolean paid) {
                        if (paid) {
                            MyApplication.isPro = true;
                        }
                        Toast.makeText(PurchaseActivity.this, paid ? R.string.purchase_paid : R.string.purchase_unpaid, Toast.LENGTH_SHORT).show();
                        showEdition();
                    }
                });
                break;
            case R.id.tv_copy:
                ClipboardManager clipboard = getSystemService(ClipboardManager.class);
                // The text is read at click time, so whatever the TextView shows then is copied,
                // under the label praise.
                clipboard.setPrimaryClip(ClipData.newPlainText("praise", mTvPraise.getText()));
                Toast.makeText(this, R.string.purchase_copied, Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_save:
                // The praise picture is drawn at its own size and saved as a JPEG.
                Drawable drawable = mIvPraise.getDrawable();
                Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                // Without these bounds the drawable would paint at whatever bounds the ImageView
                // gave it, instead of filling the bitmap exactly.
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.draw(new Canvas(bitmap));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality is 90 of 100. The compression runs before the try, so only the media
                // store write is caught and reported as a failed save.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                try {
                    MediaStoreOutput.saveJpeg(getContentResolver(), out.toByteArray(), bitmap.getWidth(), bitmap.getHeight());
                    Toast.makeText(this, R.string.purchase_saved, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(this, R.string.purchase_save_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_commit:
                // Trimming means input of only spaces counts as empty and is refused before
                // anything is sent.
                String praise = mEtPraise.getText().toString().trim();
                if (praise.isEmpty()) {
                    Toast.makeText(this, R.string.purchase_praise_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (FeedbackService.save(this, FeedbackService.KIND_PRAISE, praise, "", Build.MODEL)) {
                    // The box is cleared only when save reports success, so on failure the typed
                    // praise stays for another try.
                    mEtPraise.setText("");
                    Toast.makeText(this, R.string.purchase_praise_sent, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
