/*
 * Maps integer keys, each built by AdUtil.generateKey from three numbers, to the loader that
 * serves that combination, and hands loaders out through createLoader. All loaders are created
 * once in the constructor and shared by every caller. Where one loader serves several
 * combinations, the same instance is stored under each of their keys. In this table the first
 * number groups the loader families, and the second separates the embedded or native loaders (1),
 * reward video loaders (2) and banner loaders (4).
 */
package android.support.branch.source;

import android.support.branch.source.adapter.DspNativeLoader;
import android.support.branch.source.adapter.DspRewardVideoLoader;
import android.support.branch.source.csjad.CSJEmbeddedSourceLoader;
import android.support.branch.source.csjad.CSJRewardVideoLoader;
import android.support.branch.source.csjad.CSJTemplateEmbeddedLoader;
import android.support.branch.source.csjad.CsjBannerSource;
import android.support.branch.source.csjad.CsjDrawLoader;
import android.util.SparseArray;

import com.android.ots.flavor.gdt.GDTBannerLoader;
import com.android.ots.flavor.gdt.GdtEmbeddedSource;
import com.android.ots.flavor.gdt.GdtRewardVideoSource;
import com.fenvenex.shadow.mediation.api.LoaderFactory;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.util.AdUtil;

public class MaterialFactoryRegistry implements LoaderFactory {
    private final SparseArray<MaterialLoader<?>> factories = new SparseArray<>();

    public MaterialFactoryRegistry() {
        factories.put(AdUtil.generateKey(2, 1, 1), new CSJEmbeddedSourceLoader());
        factories.put(AdUtil.generateKey(2, 1, 2), new CSJTemplateEmbeddedLoader());
        factories.put(AdUtil.generateKey(2, 1, 3), new CsjDrawLoader());
        // One reward video loader instance covers both (2,2,0) and (2,2,1), so any state it holds
        // is shared across those keys.
        CSJRewardVideoLoader csjLoader = new CSJRewardVideoLoader();
        factories.put(AdUtil.generateKey(2, 2, 0), csjLoader);
        factories.put(AdUtil.generateKey(2, 2, 1), csjLoader);
        factories.put(AdUtil.generateKey(2, 4, 0), new CsjBannerSource());

        factories.put(AdUtil.generateKey(3, 1, 1), new GdtEmbeddedSource());
        factories.put(AdUtil.generateKey(3, 2, 0), new GdtRewardVideoSource());
        factories.put(AdUtil.generateKey(3, 4, 0), new GDTBannerLoader());

        // The Dsp loaders are shared by families 1 and 4: (1,1,1) and (4,1,1) return the same
        // native loader, and (1,2,0) and (4,2,0) return the same reward loader.
        DspNativeLoader nativeLoader = new DspNativeLoader();
        DspRewardVideoLoader rewardLoader = new DspRewardVideoLoader();
        factories.put(AdUtil.generateKey(1, 1, 1), nativeLoader);
        factories.put(AdUtil.generateKey(1, 2, 0), rewardLoader);
        factories.put(AdUtil.generateKey(4, 1, 1), nativeLoader);
        factories.put(AdUtil.generateKey(4, 2, 0), rewardLoader);
    }

    @Override
    public <T> MaterialLoader<T> createLoader(int key) {
        // The cast is unchecked, so the caller chooses T and a mismatch only shows up where the
        // loaded value is used. A key with no entry returns null from SparseArray.
        return (MaterialLoader<T>) factories.get(key);
    }
}
