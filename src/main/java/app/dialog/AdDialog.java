/*
 * Shows a loading indicator, a random tip and, unless the app-wide adFree flag is set, a banner
 * ad; showImage then either swaps the content for an image read from a URI or shows a failure
 * title. onCreate must run first, since it binds every view field that showImage and the ad
 * callbacks use. The loaded ad is kept in adView and destroyed when the dialog leaves its window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.branerex.panocamera.R;
import com.branerex.panocamera.base.MyApplication;
import com.branerex.panocamera.progress.AVLoadingIndicatorView;
import com.branerex.panocamera.view.WorkingTextView;
import com.branerex.panocamera.view.largeimage.LargeImageView;

import app.image.ImageDecoderFactory;
import app.photo.MediaStoreOutput;

import java.util.List;
import java.util.Random;

/**
 * 广告对话框
 */
public class AdDialog extends Dialog {
    /**
     * Kept as given because the ad's dislike dialog casts it to an Activity; a non-Activity
     * context would throw ClassCastException there.
     */
    public final Context context;

    // 横幅广告容器
    public LinearLayout bannerContainer;
    // 横幅广告视图对象
    public TTNativeExpressAd adView;

    /**
     * These view fields stay null until onCreate binds them, so showImage must not be called
     * before the dialog has been shown.
     */
    public LargeImageView imageView;
    public WorkingTextView titleText;
    public AVLoadingIndicatorView loadingView;
    public LinearLayout contentLayout;

    public AdDialog(Context context) {
        super(context, R.style.ad_dialog);
        this.context = context;
    }

    // 加载 Banner 广告
    public final void loadBannerAd() {
        // 创建广告请求参数 AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID") // 广告代码位 ID
                .setSupportDeepLink(true) // 支持深度链接
                .setExpressViewAcceptedSize(300f, 75f) // 横幅广告尺寸（宽高）
                .setAdLoadType(TTAdLoadType.LOAD) // 加载类型
                .setAdCount(1) // 加载广告数量
                .build();

        // 创建 TTAdNative 对象并加载广告
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // The request asks for one 300×75 express banner; results arrive in the listener below,
        // and a load error is ignored, leaving the container empty.
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // 广告加载失败的回调
            @Override
            public void onError(int code, String message) {
            }

            // 广告加载成功的回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result list leaves adView unchanged and the container empty.
                if (ads == null || ads.size() <= 0) {
                    return;
                }
                // 获取第一条广告对象并赋值给成员变量
                adView = ads.get(0);
                adView.setSlideIntervalTime(30 * 1000); // 设置广告刷新间隔为 30 秒

                // 设置广告的不喜欢按钮点击事件
                TTAdDislike dislikeDialog = adView.getDislikeDialog((android.app.Activity) context);
                // Only when the SDK supplies a dislike dialog is the remove-on-dislike handler
                // attached.
                if (dislikeDialog != null) {
                    dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                        // 不喜欢弹窗显示
                        @Override
                        public void onShow() {
                        }

                        // 广告点击不喜欢后的处理
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            bannerContainer.removeAllViews(); // 清空横幅容器，移除广告视图
                        }

                        // 取消选择
                        @Override
                        public void onCancel() {
                        }
                    });
                }

                // 设置广告的交互监听器
                adView.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    // 广告展示
                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    // 广告点击
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    // 广告渲染失败
                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    //广告渲染成功
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    }
                });

                // 设置广告的下载监听器
                if (adView.getInteractionType() == 4) { // 判断广告交互类型是否为下载
                    // The download listener is attached only when the ad's interaction type equals
                    // 4; other ads get no download toasts.
                    adView.setDownloadListener(new TTAppDownloadListener() {
                        // Scoped to this listener, so the first active-download toast shows once
                        // per loaded ad, while pause and failure toasts appear on every such
                        // event.
                        public boolean hasShow = false; // 防止重复显示开始下载的提示

                        // 空闲
                        @Override
                        public void onIdle() {
                        }

                        // 正在下载
                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                Toast.makeText(getContext(), "下载中，点击暂停下载", Toast.LENGTH_SHORT).show();
                                hasShow = true;
                            }
                        }

                        // 下载暂停
                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Toast.makeText(getContext(), "已暂停，点击继续下载", Toast.LENGTH_SHORT).show();
                        }

                        // 下载错误
                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                        }

                        // 下载完成
                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        // 安装完成
                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }

                //将广告视图添加到容器
                bannerContainer.addView(adView.getExpressAdView());
                //渲染视图
                adView.render();
            }
        });
    }

    // 随机获取提示文本
    public final String pickRandomTip(){
        // nextInt(10) yields 0 to 9, so each of the ten tip resources has an equal chance; each
        // call draws from a fresh Random.
        Random random = new Random();
        int index = random.nextInt(10);
        switch (index) {
            case 0: return context.getString(R.string.tip_0);
            case 1: return context.getString(R.string.tip_1);
            case 2: return context.getString(R.string.tip_2);
            case 3: return context.getString(R.string.tip_3);
            case 4: return context.getString(R.string.tip_4);
            case 5: return context.getString(R.string.tip_5);
            case 6: return context.getString(R.string.tip_6);
            case 7: return context.getString(R.string.tip_7);
            case 8: return context.getString(R.string.tip_8);
            case 9: return context.getString(R.string.tip_9);
        }
        return "";
    }

    // 显示图片
    public void showImage(int type,Uri uri) {
        // Type 0 means success: the image is decoded from the URI through the content resolver and
        // replaces the content layout; any other type keeps the content layout visible, sets the
        // title to the failure string and only stops the loading indicator.
        if(type == 0){
            // 显示图片
            imageView.setImage(new ImageDecoderFactory(MediaStoreOutput.openImage(context.getContentResolver(), uri)));
            imageView.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }else{
            titleText.setText(getContext().getString(R.string.process_failed));
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated into a kept reference so the insets listener below can pad this root view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ad, null);
        setContentView(view);

        int version = Build.VERSION.SDK_INT;
        Window window = getWindow();
        // Without a window, none of the styling, view binding, ad loading or tip setup below runs.
        if (window == null) {
            return;
        }

        // 设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置状态栏与导航栏颜色
        View decorView = window.getDecorView();

        // On API 35 and above the root is padded by the system bar insets, so the content sits
        // inside the status and navigation bars; returning the insets as received lets child views
        // still see them.
        if (version >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // 按系统栏尺寸为内容留出内边距
            ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                    return insets;
                }
            });
        }

        // Both bars use the same color resource, and light appearance is turned off below, so bar
        // icons are drawn in their light-on-dark style.
        window.setStatusBarColor(getContext().getResources().getColor(R.color.system_bar));
        window.setNavigationBarColor(getContext().getResources().getColor(R.color.system_bar));
        // The navigation bar divider color exists only from API 28, hence the version check.
        if (version >= Build.VERSION_CODES.P) {
            window.setNavigationBarDividerColor(getContext().getResources().getColor(R.color.system_bar));
        }

        // 状态栏图标颜色
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);
        if (insetsController != null) {
            insetsController.setAppearanceLightStatusBars(false);
            insetsController.setAppearanceLightNavigationBars(false);
        }

        contentLayout = findViewById(R.id.content_layout);
        imageView = findViewById(R.id.image_view);
        titleText = findViewById(R.id.title_text);
        loadingView = findViewById(R.id.loading_view);
        bannerContainer = findViewById(R.id.banner_container);

        // Closing only dismisses; the ad is released later in onDetachedFromWindow.
        findViewById(R.id.close_button).setOnClickListener((v) -> dismiss());

        // Views are bound above before the ad loads, because the dislike and load callbacks write
        // into bannerContainer.
        if (!MyApplication.adFree) {
            // 加载横幅广告
            loadBannerAd();
        }

        // A new tip is picked each time onCreate runs.
        TextView tipText = findViewById(R.id.tip_text);
        tipText.setText(pickRandomTip());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 在 Dialog 从窗口分离时释放广告
        if (adView != null) {
            // Releases the ad's resources once the dialog leaves the window; adView stays null
            // when no ad loaded or adFree skipped the request.
            adView.destroy();
        }
    }

    @Override
    public void show() {
        super.show();
    }

}
