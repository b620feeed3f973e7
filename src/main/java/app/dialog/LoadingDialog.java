package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.branerex.panocamera.R;

public class LoadingDialog extends Dialog {

    public SeekBar progressBar;
    public TextView percentText;

    /**
     * Applies the R.style.c theme; no views exist until onCreate runs.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.c);
    }

    /**
     * Sets bar and label together, so 42 puts the bar at 42 and the text at "42%". Before onCreate
     * has found the views, or after it returned early for a null window, progressBar is null and
     * the call does nothing.
     */
    public void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            percentText.setText(progress + "%");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.s, null);
        setContentView(root);

        Window window = getWindow();
        // With no window nothing below runs, so progressBar stays null and updateProgress remains
        // a no-op.
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View decorView = window.getDecorView();

        // From API 35 the root is padded by the system bar insets, which are returned unconsumed,
        // so content stays clear of the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(root, new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
                    return insets;
                }
            });
        }

        window.setStatusBarColor(getContext().getResources().getColor(R.color.a));
        window.setNavigationBarColor(getContext().getResources().getColor(R.color.a));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.setNavigationBarDividerColor(getContext().getResources().getColor(R.color.a));
        }

        // Passing false asks for light-colored icons on both the status and navigation bars.
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(window, decorView);
        if (windowInsetsController != null) {
            windowInsetsController.setAppearanceLightStatusBars(false);
            windowInsetsController.setAppearanceLightNavigationBars(false);
        }

        progressBar = findViewById(R.id.s1);
        percentText = findViewById(R.id.z2);
        findViewById(R.id.I).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCancelable(false);
    }

}
