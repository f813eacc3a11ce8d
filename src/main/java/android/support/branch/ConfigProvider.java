package android.support.branch;

import com.fenvenex.dsp.callback.StatusListener;

/**
 * DSP SDK 的状态回调；宿主不需要处理这些状态。
 */
public class ConfigProvider implements StatusListener {

    private static final ConfigProvider INSTANCE = new ConfigProvider();

    private ConfigProvider() {
    }

    public static ConfigProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }
}
