package app.datastore;

import g5.x_2;

import q5.l_2;

import r5.r_2;

/**
 * Holds no state, so one shared instance configures every JSON instance.
 */
final class JsonConfigurer extends r_2 implements l_2 {
    public static final JsonConfigurer instance = new JsonConfigurer();

    JsonConfigurer() {
        super(1);
    }

    public final void configure(h6.c_2 json) {
        json.e(true);
        json.f(true);
        json.d(true);
    }

    @Override
    public Object o(Object obj) {
        configure((h6.c_2) obj);
        return x_2.a;
    }
}
