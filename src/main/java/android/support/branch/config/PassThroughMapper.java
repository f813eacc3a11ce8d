/*
 * Identity transformer: transform returns the slot id unchanged, and transformMap returns the very
 * same map instance, so a later edit through either reference shows in both.
 */
package android.support.branch.config;

import java.util.Map;

import com.fenvenex.shadow.interfaces.Transformer;

/**
 * 配置转换
 */
public class PassThroughMapper implements Transformer {


    @Override
    public String transform(String slotId) {
        return slotId;
    }

    @Override
    public Map<String, String> transformMap(Map<String, String> config) {
        return config;
    }

}
