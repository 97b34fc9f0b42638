/*
 * Builds a RetryPolicy from an enabled flag, a delay mode and an attempt count, reading retry
 * config through the dependency container it wraps.
 */
package pellevan.saypromo.ad;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.saypromo.DependencyContainer;

public final class RetryPolicyFactory implements RetryPolicyFactoryDependencies {
    public final RetryPolicyFactoryDependencies delegate;

    public RetryPolicyFactory(DependencyContainer dependencyContainer) {
        this.delegate = dependencyContainer;
    }

    @Override
    public final RetryConfig getRetryConfig() {
        return delegate.getRetryConfig();
    }

    public final RetryPolicy createRetryPolicy(boolean enabled, int delayMode, int maxAttempts) {
        RetryPolicy result = null;
        // Returns null when retries are disabled or maxAttempts is zero or negative. Otherwise the
        // policy pairs a duration with a delay calculator chosen by mode.
        if (enabled && maxAttempts > 0) {
            // The attempt count becomes a duration in seconds, so maxAttempts 5 gives a
            // five-second duration.
            long duration = DurationKt.toDuration(maxAttempts, DurationUnit.SECONDS);
            // the config is read here but its value is not needed
            delegate.getRetryConfig();

            DelayCalculator calculator;
            if (delayMode == 0) {
                calculator = new DefaultDelayCalculator();
            } else if (delayMode == 1) {
                calculator = new ModeOneDelayCalculator();
            } else if (delayMode == 2) {
                calculator = new ModeTwoDelayCalculator();
            } else if (delayMode == 3) {
                calculator = new ModeThreeDelayCalculator();
            } else {
                // Any mode outside 0 to 3, such as -1 or 7, falls back to the default calculator,
                // the same one as mode 0.
                calculator = new DefaultDelayCalculator();
            }

            result = new RetryPolicy(duration, calculator);
        }

        return result;
    }
}
