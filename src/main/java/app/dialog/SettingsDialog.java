/*
 * Builds a full-screen settings dialog on top of the main activity. It inflates a layout, sets its
 * switches and spinners from the static values in CameraConfig, and writes each user change
 * straight back through CameraConfig setters or the shared AppSettings object. The constructor
 * only stores the activity and settings, so onCreate must inflate the layout and call initViews
 * before any widget field is used. Some changes also call into the activity to reapply the mode,
 * reopen the camera or open the purchase flow, while text links open small child dialogs. The
 * agreement, privacy and SDK links are shown only when the device language is Chinese.
 */
package app.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.branerex.panocamera.R;
import com.branerex.panocamera.base.MyApplication;
import com.branerex.panocamera.leancloud.AddPersonDialog;
import com.branerex.panocamera.leancloud.FeedBackDialog;
import com.branerex.panocamera.ui.MainActivity;
import com.branerex.panocamera.view.ShSwitchView;

import app.permission.PermissionRequest;
import app.photo.AppVersion;
import app.photo.CameraConfig;
import app.ratio.AspectRatio;
import app.settings.AppSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * The dialog is its own click listener, so every registered button and text link ends up in
 * onClick, which branches on the clicked view's id.
 */
public class SettingsDialog extends Dialog implements View.OnClickListener {
    /**
     * Held by reference from the constructor; aspect ratio changes and camera reopen requests from
     * the spinners go through this same object.
     */
    public AppSettings settings;
    public NiceSpinner resolutionSpinner;
    public NiceSpinner ratioSpinner;
    public NiceSpinner cameraSpinner;
    public ShSwitchView watermarkSwitch;
    public ShSwitchView locationSwitch;
    public ShSwitchView switchL1;
    public ShSwitchView switchJ1;
    public ShSwitchView switchI1;
    public ShSwitchView modeSwitch;

    public TextView editionText;
    public TextView versionText;
    public TextView userAgreementText;
    public TextView privacyPolicyText;
    public TextView sdkInfoText;
    public TextView addPersonText;
    /**
     * Created in onCreate and reused, so each feedback click shows the same instance instead of
     * building a new one.
     */
    public FeedBackDialog feedBackDialog;

    /**
     * Fine and coarse location are checked together before the location switch may turn on, and
     * are requested together from the permission prompt.
     */
    public static String[] LOCATION_PERMISSIONS = new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
    /**
     * Set by casting the constructor's Context, so the dialog must be built with a MainActivity,
     * or the constructor throws ClassCastException.
     */
    public MainActivity mainActivity;

    // 检查是否是中文语言环境
    public static boolean isChineseLocale() {
        // Only the language part of the default locale is read, so region and script are ignored:
        // "zh" gives true and "en" gives false.
        String language = Locale.getDefault().getLanguage();
        if (language.contains("zh")) {
            return true;
        }
        return false;
    }

    // 初始化控件
    public final void initViews() {
        // These lookups only find views after onCreate has set the content view, which is why
        // onCreate calls this method right after setContentView.
        resolutionSpinner = findViewById(R.id.F1);
        ratioSpinner = findViewById(R.id.E1);
        modeSwitch = findViewById(R.id.H1);
        cameraSpinner = findViewById(R.id.D1);
        switchI1 = findViewById(R.id.I1);
        switchJ1 = findViewById(R.id.J1);
        watermarkSwitch = findViewById(R.id.M1);
        locationSwitch = findViewById(R.id.K1);
        switchL1 = findViewById(R.id.L1);
        versionText = findViewById(R.id.N2);
        editionText = findViewById(R.id.O2);

        userAgreementText = findViewById(R.id.M2);
        privacyPolicyText = findViewById(R.id.x2);
        sdkInfoText = findViewById(R.id.c2);
        addPersonText = findViewById(R.id.m2);

        // The three legal and SDK links share this dialog as their listener; onClick tells them
        // apart by id.
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        sdkInfoText.setOnClickListener(this);

        // The close, purchase, feedback and add-person entries also route to onClick, where G
        // dismisses, x opens purchase, j2 shows feedback and m2 opens the add-person dialog.
        findViewById(R.id.G).setOnClickListener(this);
        findViewById(R.id.x).setOnClickListener(this);
        findViewById(R.id.j2).setOnClickListener(this);
        findViewById(R.id.m2).setOnClickListener(this);

        // Only one of the two sections stays visible, chosen by the feature flag in settings: A0
        // is hidden when the flag is on, s0 when it is off.
        if (settings.isFeatureEnabled()) {
            findViewById(R.id.A0).setVisibility(View.GONE);
        } else {
            findViewById(R.id.s0).setVisibility(View.GONE);
        }

        // Hidden whatever the flag above says, even though its click listener was just registered.
        addPersonText.setVisibility(View.GONE);
    }
    public SettingsDialog(Context context, AppSettings appSettings) {
        // Applies the dialog theme; no views exist yet at this point, since the layout is inflated
        // in onCreate.
        super(context, R.style.c);
        mainActivity = (MainActivity) context;
        settings = appSettings;
    }


    @Override
    public void onClick(View v) {
        // Ids not matched by any branch fall through and do nothing.
        int id = v.getId();
        if (id == R.id.G) {
            dismiss();
        }  else if (id == R.id.j2) {
            feedBackDialog.show();
        }  else if(id == R.id.M2){
            // 用户协议

            TextDialog textDialog = new TextDialog(getContext());
            // The agreement text is built inline and shown in a new TextDialog on each click;
            // nothing is cached between clicks.
            String title = "用户协议";
            String message = "本应用（广角相机）完全由公司（张三）自主研发,由（示例运营方）负责运营，一切解释权归公司，请您仔细阅读以下条款：\n\n"
                    + "1.用户须通过合法渠道（包括但不限于各大应用市场）下载、安装并使用本应用，这是您获得本应用使用授权的前提。\n\n"
                    + "2.使用本应用时产生的通讯流量费用由用户自行承担。\n\n"
                    + "3.本公司有权随时对本应用提供的服务内容等进行调整，包括但不限于增加、删除、修改本应用服务内容，一旦本应用的服务内容发生增加、删除、修改，本应用将在相关页面上进行提示。"
                    ;
            textDialog.showText(title, message);

        }  else if(id == R.id.x2){
            // 隐私政策
            TextDialog textDialog = new TextDialog(getContext());
            // Handled like the agreement: the whole policy is one string passed to a fresh
            // TextDialog on each click.
            String title = "隐私政策";
            String message =
                    "\n"
                    + "更新日期：2025年6月\n\n\n"
                    + "本应用（广角相机）完全由（张三）自主研发,由（示例运营方）负责运营，请您仔细阅读我们的隐私政策，如有任何问题，请告知我们。本政策作为我们对您个人信息保护的许诺我们会严格执行，希望您能感受到我们的安全保障，放心使用我们的服务。\n\n"
                    + "\n"
                    + "隐私权限说明：\n"
                    + "1. 本应用需要获取您的相机和录音权限，目的是为了拍摄照片和视频。\n"
                    + "2. 本应用需要获取存储权限，目的是为了保存照片。\n"
                    + "3. 本应用获取您的定位权限，目的是为了让照片包涵拍摄地点。\n"
                    + "4. 本应用需要获取加速度传感器数据，目的是为了拍摄360全景图像。\n"
                    + "5. 对于免费版用户，穿山甲SDK会获取设备序列号、粘贴板信息、手机IMEI、设备MAC地址、IP、OAID、ANDROID ID、陀螺仪传感器、位置信息、软件安装列表等信息，目的是用来展示广告（软件不强制获取本权限）\n"
                    + "\n\n"
                    + "信息的收集：\n"
                    + "1. 你使用本应用的过程中，我们会收集如下你主动提供或因接受服务而产生的信息，其中包括：闪退日志信息、您使用的设备类型、您提交的反馈信息等。\n"
                    + "2. 对于免费版用户，应用中集成了com.pangle.cn:ads-sdk-pro(穿山甲)，本SDK会获取IMEI、设备MAC地址、IP、OAID、ANDROID ID、陀螺仪传感器、位置信息、软件安装列表等信息，用于广告投放及广告反作弊。\n"
                    + "3. 发布于华为应用市场的版本会集成com.huawei.hms(华为;华为推送) com.huawei.agconnect(华为;华为联运应用)，本SDK不涉及信息的收集。"
                    + "4. 本应用不收集加速度传感器相关数据。\n"
                    + "\n\n\n"
                    +"信息的使用：\n"
                    + "1. 我们十分注重用户的隐私安全，对于软件收集的闪退日志、反馈信息，我们不会向第三方的销售目的与第三方共享个人信息，更不会销售个人信息。\n"
                    + "2. 对于免费版用户，穿山甲SDK获取设备序列号、粘贴板信息、手机IMEI、设备MAC地址、IP、OAID、ANDROID ID、陀螺仪传感器、软件安装列表等信息，用于广告投放及广告反作弊。\n"
                    + "\n\n"
                    + "附加的第三方服务：\n"
                    + "SDK名称：穿山甲广告SDK\n"
                    + "涉及个人信息：设备标识符（如IMEI、Android ID、OAID、IMSI、ICCID、GAID、MEID，设备序列号build_serial，IDFV、IDFA、ODID），设备MAC地址，IP地址，，精确位置信息、粗略位置信息（WiFi列表、WLAN接入点（如SSID、BSSID）），设备传感器信息（加速度传感器、陀螺仪传感器、线性加速度传感器、磁场传感器、旋转矢量传感器），设备品牌、型号、软件系统版本、屏幕密度、屏幕分辨率、设备语言、设备时区、sim卡信息（mcc&mnc）、CPU信息、可用存储空间大小、手机系统重启时间、磁盘总空间、系统总内存空间、运营商信息、Wi-Fi状态、网络信号强度、软件列表、应用包名、运行中的进程信息、版本号、应用前后台状态\n"
                    + "合作方主体：北京巨量引擎网络技术有限公司\n"
                    + "使用目的：广告投放及监测归因、反作弊、统计分析、减少App崩溃、提供可靠稳定的服务\n"
                    + "使用场景：向最终用户投放广告时使用\n"
                    + "收集方式：SDK自行采集\n"
                    + "官网链接：https://www.csjplatform.com/\n"
                    + "隐私政策链接：https://www.csjplatform.com/privacy/partner\n"
                    + "\n"
                    + "SDK名称：华为应用内支付SDK\n"
                    + "合作方主体：华为软件技术有限公司\n"
                    + "收集个人信息类型：交易信息\n"
                    + "使用目的：完成支付服务\n"
                    + "隐私政策链接：https://developer.huawei.com/consumer/cn/doc/HMSCore-Guides/sdk-data-security-0000001050044906\n"
                    + "\n\n"
                    +"个人信息权益：\n"
                    +"根据《个人信息保护法》第十五条、第十六条，用户有权撤回对个人信息处理的同意。\n"
                    +"如果你终止使用本应用，希望撤回对个人信息收集与处理的同意，可通过以下方式联系我们：\n"
                    +"发送邮件至 contact@app.example，注明‘撤回个人信息处理同意’；\n"
                    +"我们将在15个工作日内响应你的请求，并停止处理您的个人信息。\n"
                    +"\n\n"
                    +"联系我们：\n"
                    +"如果您对本隐私政策有任何疑问，意见或建议，通过以下方式与我们联系\n"
                    +"邮箱：contact@app.example\n"
                    + "\n\n\n"
                    +"政策更新：\n"
                    +"我们可随时对本政策加以修订更新，并提前30天在网站上发布公告。"
                    ;

            textDialog.showText(title, message);
        }  else if(id == R.id.x){
            // Paid or VIP users get no reaction here; only other users reach the activity's
            // purchase flow.
            if(MyApplication.isPaid || MyApplication.isVip )
                return;
            mainActivity.openPurchase();
        }  else if(id == R.id.m2){
            // A new instance is made per click, unlike the feedback dialog, which is reused.
            AddPersonDialog addPersonDialog = new AddPersonDialog(getContext());
            addPersonDialog.show();
        }  else if(id == R.id.c2){
            // Opens the SDK information prompt as a new dialog on each click.
            PromptDialog promptDialog = new PromptDialog(getContext());
            promptDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent, so setContentView below supplies the root; initViews depends on
        // this order to find its views.
        View mView = inflater.inflate(R.layout.t, null);
        setContentView(mView);
        // 初始化控件
        initViews();

        Window window = getWindow();
        // Without a window the method stops here, leaving the switch states, listeners and
        // spinners unset.
        if (null == window) {
            return;
        }
        // A transparent window background lets only the inflated layout's own background show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View decorView = window.getDecorView();

        //android15以上适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On API 35 and above windows are drawn edge to edge, so the root view is padded by
            // the system bar insets to keep content out from under the status and navigation bars;
            // returning the insets unconsumed lets child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(mView, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                    return insets;
                }
            });
        }

        // Status and navigation bars take the same color resource as the divider below.
        window.setStatusBarColor(getContext().getResources().getColor(R.color.a));
        window.setNavigationBarColor(getContext().getResources().getColor(R.color.a));

        //android9以上适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The navigation bar divider color setter only exists from API 28, hence the version
            // check.
            window.setNavigationBarDividerColor(getContext().getResources().getColor(R.color.a));
        }

        WindowInsetsControllerCompat windowInsetsController =WindowCompat.getInsetsController( window, decorView);
        if (windowInsetsController != null) {
            // False asks for light-colored bar icons instead of dark ones on both bars.
            windowInsetsController.setAppearanceLightStatusBars(false);
            windowInsetsController.setAppearanceLightNavigationBars(false);
        }


        // Outside a Chinese locale the agreement, privacy and SDK links are hidden, so their click
        // branches are not reachable there.
        if (!isChineseLocale()) {
            userAgreementText.setVisibility(View.GONE);
            privacyPolicyText.setVisibility(View.GONE);
            sdkInfoText.setVisibility(View.GONE);
        }

        feedBackDialog = new FeedBackDialog(getContext());

        // Switch states are restored before any listener is attached below, so restoring them
        // cannot trigger the write-back handlers; mode 1 maps to on, any other value to off.
        modeSwitch.setState(CameraConfig.mode == 1, false, false);
        switchJ1.setState(CameraConfig.switchJ1On, false, false);
        switchI1.setState(CameraConfig.switchI1On, false, false);

        watermarkSwitch.setState(CameraConfig.watermarkEnabled, false, false);
        locationSwitch.setState(CameraConfig.locationEnabled, false, false);
        switchL1.setState(CameraConfig.switchL1On, false, false);


        // VIP takes precedence over paid; users who are neither see two strings joined into one
        // label.
        if (MyApplication.isVip)
            editionText.setText(getContext().getString(R.string.M));
        else if (MyApplication.isPaid)
            editionText.setText(getContext().getString(R.string.L));
        else {
            editionText.setText(getContext().getString(R.string.H) + getContext().getString(R.string.I));
        }

        // The version name is shown with a "V" prefix.
        versionText.setText("V" + AppVersion.getVersionName(getContext()));

        // From here on each switch listener saves the new value through its CameraConfig setter as
        // soon as the user flips it.
        watermarkSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                CameraConfig.setWatermarkEnabled(isOn);
            }
        });

        // 定位开关
        locationSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // Turning on without the location permissions, as judged by the activity's
                // hasPermission, forces the switch back off and shows a prompt; accepting asks the
                // activity for both permissions with request code 7878. The setting is not saved
                // on this path, so the user must flip the switch again after granting. Turning off
                // is always saved.
                if (isOn && !getMainActivity(SettingsDialog.this).hasPermission(LOCATION_PERMISSIONS)) {
                    locationSwitch.setOn(false, false);
                    new AlertDialog.Builder(getContext())
                            .setMessage("软件需要获取定位权限，使得照片和视频包涵位置信息，现在授权吗？")
                            .setNegativeButton(getContext().getString(R.string.A), null)
                            .setPositiveButton(R.string.z, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PermissionRequest.with(getMainActivity(SettingsDialog.this)).addRequestCode(7878).permissions(LOCATION_PERMISSIONS).request();
                                }
                            })
                            .show();
                    return;
                }
                CameraConfig.setLocationEnabled(isOn);
            }
        });


        modeSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // On saves mode 1 and off saves 0, the same mapping used when restoring the
                // switch; the activity then applies the new mode.
                CameraConfig.setMode(isOn ? 1 : 0);
                getMainActivity(SettingsDialog.this).applyMode();
            }
        });


        switchL1.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                CameraConfig.setSwitchL1On(isOn);
            }
        });

        switchJ1.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                CameraConfig.setSwitchJ1On(isOn);
            }
        });


        switchI1.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                CameraConfig.setSwitchI1On(isOn);
            }
        });


        // Six fixed labels; the chosen position, 0 to 5, is saved as the index in CameraConfig, so
        // picking "50%" stores 2 and is preselected as "50%" next time.
        LinkedList<String> resolutionList = new LinkedList<>(Arrays.asList("20%", "30%", "50%", "60%", "80%", "100%"));
        resolutionSpinner.attachDataSource(resolutionList);
        resolutionSpinner.setSelectedIndex(CameraConfig.fieldCameraIndex);
        resolutionSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                CameraConfig.setFieldCameraIndex(position);
            }
        });
        // Each pair holds a camera id and a flag that picks one of two label prefixes. The spinner
        // preselects the entry whose id equals CameraConfig.cameraId, or index 0 if none matches;
        // if an id appears twice, the later match wins.
        List<Pair<String, Boolean>> pairs = settings.getCameraList();
        List<String> cameraLabels = new ArrayList<>();
        int select = 0;
        for (int i = 0; i < pairs.size(); i++) {
            Pair<String, Boolean> camera = pairs.get(i);
            if (camera.second)
                cameraLabels.add(getMainActivity(this).getString(R.string.K) + camera.first );
            else
                cameraLabels.add(getMainActivity(this).getString(R.string.J) + camera.first);
            if(CameraConfig.cameraId.equals(camera.first))
                select =i;
        }
        cameraSpinner.attachDataSource(cameraLabels);
        cameraSpinner.setSelectedIndex(select);
        cameraSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Positions line up with pairs because labels were added in the same order; after
                // the id is saved, the camera is reopened through settings.
                CameraConfig.setCameraId(getContext(), pairs.get(position).first);
                getSettings(SettingsDialog.this).reopenCamera();
            }
        });

        // 设置屏幕比例
        LinkedList<String> ratioList = new LinkedList<>(Arrays.asList("1:1", "4:3", "16:9"));
        ratioSpinner.attachDataSource(ratioList);
        // Only square, standard and widescreen map to positions 0 to 2; any other ratio leaves the
        // spinner's default selection.
        AspectRatio aspectRatio = settings.getAspectRatio();
        if (aspectRatio.equals(AspectRatio.SQUARE))
            ratioSpinner.setSelectedIndex(0);
        else if (aspectRatio.equals(AspectRatio.STANDARD))
            ratioSpinner.setSelectedIndex(1);
        else if (aspectRatio.equals(AspectRatio.WIDESCREEN))
            ratioSpinner.setSelectedIndex(2);
        ratioSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Position and ratio index are the same number: picking "16:9" at position 2 sets
                // WIDESCREEN and saves index 2.
                if (position == 0) {
                    getSettings(SettingsDialog.this).setAspectRatio(AspectRatio.SQUARE);
                }
                else if (position == 1){
                    getSettings(SettingsDialog.this).setAspectRatio(AspectRatio.STANDARD);
                }
                else if (position == 2){
                    getSettings(SettingsDialog.this).setAspectRatio(AspectRatio.WIDESCREEN);
                }
                CameraConfig.setRatioIndex(position);
            }
        });

        // While the camera is locked or the capture mode is MODE_HITCHCOCK, the ratio and camera
        // spinners are disabled and dimmed to 30% opacity, so neither can be changed.
        if (settings.isCameraLocked() || settings.captureMode == AppSettings.CaptureMode.MODE_HITCHCOCK) {
            ratioSpinner.setEnabled(false);
            ratioSpinner.setAlpha(0.3f);

            cameraSpinner.setEnabled(false);
            cameraSpinner.setAlpha(0.3f);
        }

        // Sets the enter and exit animation style; requireNonNull throws on a null window, but the
        // earlier null check has already returned in that case.
        Objects.requireNonNull(getWindow()).setWindowAnimations(R.style.b);
    }

    /**
     * Static accessors let the anonymous listeners reach the dialog's activity and settings
     * through the outer instance.
     */
    public static MainActivity getMainActivity(SettingsDialog settingsDialog) {
        return settingsDialog.mainActivity;
    }

    public  static AppSettings getSettings(SettingsDialog settingsDialog) {
        return settingsDialog.settings;
    }
}
