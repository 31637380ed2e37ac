// Stand-in for RongCloud IMKit 4.x (not served): DefaultExtensionModule, the kit's own plugins (image, location).
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.LocationPlugin;
import io.rong.imlib.model.Conversation;

/**
 * Only the image and location buttons are offered here; the kit's own module also adds a file
 * plugin.
 */
public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> modules = new ArrayList<>();
        modules.add(new ImagePlugin());
        if (RongIM.getLocationProvider() != null) {
            modules.add(new LocationPlugin());
        }
        return modules;
    }
}
