/*
 * Groups the tutorial's pages with the sign-in and create-account URLs, all required non-null at
 * construction, and compares, hashes and prints instances by those three values.
 */
package tutorial;

import com.dalverix.typerks.models.TutorialPage;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TutorialConfig {
    private final List<TutorialPage> pages;
    private final String signInUrl;
    private final String createAccountUrl;

    public TutorialConfig(List<TutorialPage> pages, String signInUrl, String createAccountUrl) {
        Intrinsics.checkNotNullParameter(pages, "pages");
        Intrinsics.checkNotNullParameter(signInUrl, "signInUrl");
        Intrinsics.checkNotNullParameter(createAccountUrl, "createAccountUrl");
        this.pages = pages;
        this.signInUrl = signInUrl;
        this.createAccountUrl = createAccountUrl;
    }

    public final String getCreateAccountUrl() {
        return this.createAccountUrl;
    }

    public final List<TutorialPage> getPages() {
        return this.pages;
    }

    public final String getSignInUrl() {
        return this.signInUrl;
    }

    @Override
    public boolean equals(Object other) {
        // Fields are compared in the order pages, signInUrl, createAccountUrl, returning false at
        // the first mismatch; page equality depends on the List's own equals.
        if (this == other) {
            return true;
        } else {
            if (!(other instanceof TutorialConfig)) {
                return false;
            } else {
                TutorialConfig that = (TutorialConfig)other;
                if (!Intrinsics.areEqual(this.pages, that.pages)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.signInUrl, that.signInUrl)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.createAccountUrl, that.createAccountUrl);
                }
            }
        }
    }

    @Override
    public int hashCode() {
        var pagesHash = this.pages.hashCode();
        // Combines the three hashes as (p*31 + s)*31 + c, consistent with equals; for example,
        // hashes 1, 2 and 3 give (31+2)*31+3 = 1026, and int overflow simply wraps.
        return (pagesHash * 31 + this.signInUrl.hashCode()) * 31 + this.createAccountUrl.hashCode();
    }

    @Override
    public String toString() {
        // The printed label is Tutorial, not the class name.
        return "Tutorial(pages=" + this.pages + ", signInUrl=" + this.signInUrl + ", createAccountUrl=" + this.createAccountUrl + ")";
    }

}
