package io.intercom.android.sdk;

import java.util.Date;

/* Stand-in for Intercom's UserAttributes: the stand-in Intercom keeps no attributes. */
public class UserAttributes {

    /**
     * Each with-method drops its argument; Intercom's real builder stores it in the attributes.
     */
    public static class Builder {

        public Builder withName(String name) {
            return this;
        }

        public Builder withEmail(String email) {
            return this;
        }

        public Builder withUserId(String userId) {
            return this;
        }

        public Builder withSignedUpAt(Date signedUpAt) {
            return this;
        }

        public Builder withLanguageOverride(String language) {
            return this;
        }

        public Builder withCustomAttribute(String key, Object attribute) {
            return this;
        }

        public UserAttributes build() {
            return new UserAttributes();
        }
    }
}
