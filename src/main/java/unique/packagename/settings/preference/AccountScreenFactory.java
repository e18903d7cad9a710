package unique.packagename.settings.preference;

import joinexpress.app.R;

import unique.packagename.settings.SettingKey;

public final class AccountScreenFactory implements ScreenFactory {

    @Override
    public final ScreenItem getScreen() {
        ScreenItem root = new ScreenItem(SettingKey.ROOT, R.string.setting_mode_basic);
        root.addChild(new EditTextItem(SettingKey.USER_NAME, R.string.settings_key_user_name,
                R.string.settings_key_user_name_summary));
        root.addChild(new EditTextItem(SettingKey.PASSWORD));
        return root;
    }

}
