package com.pelraria.reward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.branch.client.listener.ItemAddListener;
import android.view.View;
import android.widget.ImageView;

import com.fenvenex.shadow.ResourceIds;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.leshu.snake.standin.StandInServerRule;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** What the reward tests share: the app's start steps, a recording listener, finding the dialog and its ad. */
final class RewardTestSupport {

    private RewardTestSupport() {
    }

    /** The app's own start steps before the ads (context, config, URLs), then the ad layer's. */
    static Application startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // a device has been up for a while: a slot's first roll is not within its 500 ms limit
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        com.pelraria.common.init.AppInitializer.initialize(app);
        initMediation(app);
        return app;
    }

    // TEMP until BranchInitializer builds: its mediation block, no loaders
    private static void initMediation(Application application) {
        com.fenvenex.shadow.mediation.MediationManager.init(new com.fenvenex.shadow.mediation.MediationConfig.Builder().setApplication(application)
                .setNetwork(com.mooc.network.NetworkFactory.newClient(application, null))
                .setDataSource(new android.support.branch.config.ApiUrlConfig())
                .setCallback(new android.support.branch.info.AppInfoProvider())
                .setAppInfo(new com.fenvenex.shadow.impl.PresetParamsImpl(application))
                .setImageLoader(new android.support.branch.image.AdImageLoader())
                .setSourceProvider(new com.android.ots.flavor.defaultconfig.ClientDefaultConfigProvider())
                .setTransformer(new android.support.branch.config.PassThroughMapper())
                .setTaskExecutor(new android.support.branch.task.TaskAdapter2())
                .setTag(new android.support.branch.source.NoopMaterialSource())
                .setValidator(new android.support.branch.config.ShowableFilter())
                .setConfigReader(new android.support.branch.config.ClientSlotInfoMapper())
                .setLoaderFactory(new com.fenvenex.shadow.mediation.api.LoaderFactory() {
                    @Override
                    public <T> com.fenvenex.shadow.mediation.api.MaterialLoader<T> createLoader(int type) {
                        return null;
                    }
                })
                .setKeyResolver(new android.support.branch.config.AdSourceNameMapper())
                .setStartImmediately(true).build());
    }

    /** Records what the game's listener hears: "added n" (onItemAdded) and "removed n" (onItemRemoved). */
    static final class Recorder implements ItemAddListener {
        final List<String> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onItemAdded(int type) {
            heard.add("added " + type);
        }

        @Override
        public void onItemRemoved(int type) {
            heard.add("removed " + type);
        }
    }

    /** Waits until a dialog of the given class is showing, and returns it. */
    static <T extends Dialog> T awaitDialog(final Class<T> type) throws InterruptedException {
        StandInServerRule.runMainUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The ad's picture in a dialog's template view, or null when no ad was drawn into it. */
    static ImageView adImage(AdTemplateView template) {
        View image = ((View) template).findViewById(ResourceIds.Id.adv_iv_image_media_cell_large);
        if (image instanceof ImageView && image.isShown() && ((ImageView) image).getDrawable() != null) {
            return (ImageView) image;
        }
        return null;
    }
}
