// Stand-in: the first commit's other name of Dagger's Preconditions.
package inject;

import dagger.internal.Preconditions;

public final class Checks {
    private Checks() {
    }

    public static <T> T requireNonNull(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> void requireSet(T requirement, Class<T> clazz) {
        Preconditions.checkBuilderRequirement(requirement, clazz);
    }
}
