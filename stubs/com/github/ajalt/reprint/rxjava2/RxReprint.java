// Stand-in for reprint's RxJava 2 module (not served by the registry): authenticate asks
// Reprint whether fingerprint hardware is present; on the stand-in device it is not, so the
// Flowable emits one FATAL_FAILURE result with NO_HARDWARE and completes.
package com.github.ajalt.reprint.rxjava2;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationResult;
import com.github.ajalt.reprint.core.Reprint;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

public final class RxReprint {

    private RxReprint() {
    }

    public static Flowable<AuthenticationResult> authenticate() {
        return Flowable.fromCallable(new Callable<AuthenticationResult>() {
            @Override
            public AuthenticationResult call() {
                if (!Reprint.isHardwarePresent()) {
                    return new AuthenticationResult(AuthenticationResult.Status.FATAL_FAILURE,
                            AuthenticationFailureReason.NO_HARDWARE, "Fingerprint authentication is not available on this device", 0);
                }
                if (!Reprint.hasFingerprintRegistered()) {
                    return new AuthenticationResult(AuthenticationResult.Status.FATAL_FAILURE,
                            AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED, "No fingerprints are registered on this device", 0);
                }
                // Reached only if a fingerprint module existed; the stand-in has none to listen with.
                return new AuthenticationResult(AuthenticationResult.Status.FATAL_FAILURE,
                        AuthenticationFailureReason.HARDWARE_UNAVAILABLE, "No fingerprint module to authenticate with", 0);
            }
        });
    }
}
