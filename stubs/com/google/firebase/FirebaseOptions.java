// Stand-in for Firebase's options (Firebase is not served on Maven Central).
package com.google.firebase;

public final class FirebaseOptions {
    private final String projectId;
    private final String applicationId;

    private FirebaseOptions(Builder b) {
        this.projectId = b.projectId;
        this.applicationId = b.applicationId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public static final class Builder {
        private String projectId;
        private String applicationId;

        public Builder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        /**
         * The bucket and, below, the API key are dropped in this stub; Firebase keeps both and
         * returns them from its getters.
         */
        public Builder setStorageBucket(String bucket) {
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApiKey(String apiKey) {
            return this;
        }

        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
