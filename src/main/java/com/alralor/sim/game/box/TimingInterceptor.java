package com.alralor.sim.game.box;

import f.E;
import f.L;
import f.P;

import java.io.IOException;

final class TimingInterceptor implements E {
    TimingInterceptor() {
    }

    public P intercept(E.a_2 chain) throws IOException {
        L request = chain.b();
        long t1 = System.nanoTime();
        P response = chain.a(request);
        long t2 = System.nanoTime();
        return response;
    }
}
