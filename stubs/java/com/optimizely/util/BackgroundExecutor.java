/* Stand-in for the Optimizely SDK's BackgroundExecutor (not served here): the SDK's tasks here are
   short and local, so they run on the calling thread and leave no thread behind. */
package com.optimizely.util;

import java.util.concurrent.Executor;

public final class BackgroundExecutor {
    private static final Executor EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    public static Executor get() {
        return EXECUTOR;
    }
}
