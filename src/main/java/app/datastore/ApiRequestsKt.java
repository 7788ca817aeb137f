package app.datastore;

import a2.n_2;
import a2.o_2;
import a2.p_2;
import a2.u_2;

import b2.m_2;

import g5.x_2;

import h5.f0_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import r5.r_2;

import z5.k_2;
import z5.l_2;

public final class ApiRequestsKt {
    /**
     * Suspends until the queue delivers a response or an error. An error resumes the caller with
     * that error as a failure. Both listeners resume the same continuation, which must happen only
     * once.
     */
    public static final Object requestJson(o_2 requestQueue, String url, JSONObject body, int method, Map<String, String> headers, i5.d_2<? super JSONObject> continuation) {
        l_2 cancellable = new l_2<>(j5.b_2.b(continuation), 1);
        k_2 resumable = cancellable;
        cancellable.B();
        p_2.b_2 listener = new p_2.b_2() {
            @Override
            public void a(Object obj) {
                deliver((JSONObject) obj);
            }

            public final void deliver(JSONObject response) {
                i5.d_2 target = resumable;
                g5.m_2.a_2 resultCompanion = g5.m_2.m;
                target.k(g5.m_2.a(response));
            }
        };
        p_2.a_2 errorListener = new p_2.a_2() {
            @Override
            public final void a(u_2 error) {
                k6.a_2.b(error.getLocalizedMessage());
                i5.d_2 target = resumable;
                g5.m_2.a_2 resultCompanion = g5.m_2.m;
                target.k(g5.m_2.a(g5.n_2.a(error)));
            }
        };
        n_2<JSONObject> jsonObjectRequest = new b2.i_2(method, url, body, listener, errorListener) {
            // Merges the extra headers over the default ones
            @Override
            public Map<String, String> w() {
                Map<String, String> extraHeaders = headers;
                if (extraHeaders == null) {
                    Map<String, String> defaultHeaders = super.w();
                    return defaultHeaders;
                }
                Map<String, String> defaultHeaders = super.w();
                // The merged result is copied into a new HashMap rather than returned as the merge
                // result itself.
                return new HashMap(f0_2.j(defaultHeaders, extraHeaders));
            }
        };
        // The url set here is the same value later passed to requestQueue.d on cancellation. The
        // two must stay equal.
        jsonObjectRequest.W(url);
        requestQueue.a(jsonObjectRequest);
        // Cancels the queued request when the coroutine is cancelled
        final class CancelRequest extends r_2 implements q5.l_2 {
            CancelRequest() {
                super(1);
            }

            public final void a(Throwable cause) {
                requestQueue.d(url);
            }

            @Override
            public Object o(Object obj) {
                a((Throwable) obj);
                return x_2.a;
            }
        }
        // Registered before suspending, so a cancelled coroutine also drops its queued request.
        cancellable.g(new CancelRequest());
        Object result = cancellable.y();
        if (result == j5.b_2.c()) {
            k5.h_2.c(continuation);
        }
        return result;
    }

    /**
     * Default-argument bridge. Bit 4 resets method to 0 and bit 8 clears headers. For example,
     * mask 12 applies both; other bits are ignored.
     */
    public static Object requestJson$default(o_2 requestQueue, String url, JSONObject body, int method, Map map, i5.d_2 continuation, int mask, Object marker) {
        if ((mask & 4) != 0) {
            method = 0;
        }
        if ((mask & 8) != 0) {
            map = null;
        }
        return ApiRequestsKt.requestJson(requestQueue, url, body, method, map, continuation);
    }

    /**
     * Same flow as requestJson, but it yields the response body as a String and sends no request
     * body or extra headers.
     */
    public static final Object requestString(o_2 requestQueue, String url, int method, i5.d_2<? super String> continuation) {
        l_2 cancellable = new l_2<>(j5.b_2.b(continuation), 1);
        k_2 resumable = cancellable;
        cancellable.B();
        p_2.b_2 listener = new p_2.b_2() {
            @Override
            public void a(Object obj) {
                deliver((String) obj);
            }

            public final void deliver(String response) {
                i5.d_2 target = resumable;
                g5.m_2.a_2 resultCompanion = g5.m_2.m;
                target.k(g5.m_2.a(response));
            }
        };
        p_2.a_2 errorListener = new p_2.a_2() {
            @Override
            public final void a(u_2 error) {
                k6.a_2.b(error.getLocalizedMessage());
                i5.d_2 target = resumable;
                g5.m_2.a_2 resultCompanion = g5.m_2.m;
                target.k(g5.m_2.a(g5.n_2.a(error)));
            }
        };
        n_2<String> request = new m_2(method, url, listener, errorListener);
        // This tag must match the url given to requestQueue.d on cancellation.
        request.W(url);
        requestQueue.a(request);
        // Cancels the queued request when the coroutine is cancelled
        final class CancelRequest extends r_2 implements q5.l_2 {
            CancelRequest() {
                super(1);
            }

            public final void a(Throwable cause) {
                requestQueue.d(url);
            }

            @Override
            public Object o(Object obj) {
                a((Throwable) obj);
                return x_2.a;
            }
        }
        cancellable.g(new CancelRequest());
        Object result = cancellable.y();
        if (result == j5.b_2.c()) {
            k5.h_2.c(continuation);
        }
        return result;
    }

    /**
     * Bit 2 resets method to 0. All other bits are ignored.
     */
    public static Object requestString$default(o_2 requestQueue, String url, int method, i5.d_2 continuation, int mask, Object marker) {
        if ((mask & 2) != 0) {
            method = 0;
        }
        return ApiRequestsKt.requestString(requestQueue, url, method, continuation);
    }
}
