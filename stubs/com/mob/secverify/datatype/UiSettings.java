// Stand-in for Mob's SecVerify one-tap sign-in SDK (a sign-in service, not served here, plain): the page's
// settings, kept by name ("loginBtnTextId", "checkboxDefaultState", ...).
package com.mob.secverify.datatype;

import java.util.HashMap;
import java.util.Map;

public class UiSettings {
    public final Map<String, Object> values;

    private UiSettings(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        /**
         * The settings are only kept by name. This stub's SecVerify page reads just
         * backgroundImgId and loginBtnTextId, while the SDK applies every setting to its sign-in
         * page.
         */
        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setNavCloseImgHidden(boolean value) {
            return set("navCloseImgHidden", value);
        }

        public Builder setNumberColorId(int value) {
            return set("numberColorId", value);
        }

        public Builder setNumberSizeId(int value) {
            return set("numberSizeId", value);
        }

        public Builder setNumberBold(boolean value) {
            return set("numberBold", value);
        }

        public Builder setNumberOffsetX(int value) {
            return set("numberOffsetX", value);
        }

        public Builder setNumberOffsetY(int value) {
            return set("numberOffsetY", value);
        }

        public Builder setLoginBtnImgId(int value) {
            return set("loginBtnImgId", value);
        }

        public Builder setLoginBtnTextId(String value) {
            return set("loginBtnTextId", value);
        }

        public Builder setLoginBtnTextSize(int value) {
            return set("loginBtnTextSize", value);
        }

        public Builder setLoginBtnHeight(int value) {
            return set("loginBtnHeight", value);
        }

        public Builder setLoginBtnTextColorId(int value) {
            return set("loginBtnTextColorId", value);
        }

        public Builder setLoginBtnOffsetY(int value) {
            return set("loginBtnOffsetY", value);
        }

        public Builder setSwitchAccTextSize(int value) {
            return set("switchAccTextSize", value);
        }

        public Builder setSwitchAccText(String value) {
            return set("switchAccText", value);
        }

        public Builder setSwitchAccHidden(boolean value) {
            return set("switchAccHidden", value);
        }

        public Builder setSwitchAccColorId(int value) {
            return set("switchAccColorId", value);
        }

        public Builder setSwitchAccOffsetX(int value) {
            return set("switchAccOffsetX", value);
        }

        public Builder setSwitchAccOffsetY(int value) {
            return set("switchAccOffsetY", value);
        }

        public Builder setSwitchAccOffsetBottomY(int value) {
            return set("switchAccOffsetBottomY", value);
        }

        public Builder setAgreementColorId(int value) {
            return set("agreementColorId", value);
        }

        public Builder setAgreementBaseTextColorId(int value) {
            return set("agreementBaseTextColorId", value);
        }

        public Builder setAgreementOffsetY(int value) {
            return set("agreementOffsetY", value);
        }

        public Builder setAgreementOffsetBottomY(int value) {
            return set("agreementOffsetBottomY", value);
        }

        public Builder setSloganTextColor(int value) {
            return set("sloganTextColor", value);
        }

        public Builder setSloganOffsetY(int value) {
            return set("sloganOffsetY", value);
        }

        public Builder setSloganOffsetBottomY(int value) {
            return set("sloganOffsetBottomY", value);
        }

        public Builder setLogoHidden(boolean value) {
            return set("logoHidden", value);
        }

        public Builder setImmersiveTheme(boolean value) {
            return set("immersiveTheme", value);
        }

        public Builder setImmersiveStatusTextColorBlack(boolean value) {
            return set("immersiveStatusTextColorBlack", value);
        }

        public Builder setCheckboxHidden(boolean value) {
            return set("checkboxHidden", value);
        }

        public Builder setCheckboxImgId(int value) {
            return set("checkboxImgId", value);
        }

        public Builder setCheckboxDefaultState(boolean value) {
            return set("checkboxDefaultState", value);
        }

        public Builder setCusAgreementNameId1(String value) {
            return set("cusAgreementNameId1", value);
        }

        public Builder setCusAgreementColor1(int value) {
            return set("cusAgreementColor1", value);
        }

        public Builder setCusAgreementUrl1(String value) {
            return set("cusAgreementUrl1", value);
        }

        public Builder setCusAgreementNameId2(String value) {
            return set("cusAgreementNameId2", value);
        }

        public Builder setCusAgreementColor2(int value) {
            return set("cusAgreementColor2", value);
        }

        public Builder setCusAgreementUrl2(String value) {
            return set("cusAgreementUrl2", value);
        }

        public Builder setDialogMaskBackgroundClickClose(boolean value) {
            return set("dialogMaskBackgroundClickClose", value);
        }

        public Builder setBackgroundImgId(int value) {
            return set("backgroundImgId", value);
        }

        public UiSettings build() {
            return new UiSettings(values);
        }
    }
}
