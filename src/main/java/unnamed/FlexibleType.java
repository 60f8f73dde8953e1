/*
 * Abstract type holding a lower and an upper CN0 bound. It forwards U0, V0, W0, X0 and p to the
 * object returned by getDelegate(). Subclasses choose that delegate and supply the e1 rendering.
 * toString goes through NE.c_3.
 */
package unnamed;

import java.util.List;

public abstract class FlexibleType extends J41 implements MQ {
    public final CN0 lowerBound;
    public final CN0 upperBound;

    public FlexibleType(CN0 lowerBound, CN0 upperBound) {
        super();
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public abstract String e1(NE renderer, RE options);

    /**
     * Every forwarded query calls this, so a null result makes each of them throw.
     */
    public abstract CN0 getDelegate();

    @Override
    public final List<Y21> U0() {
        return this.getDelegate().U0();
    }

    @Override
    public y21 V0() {
        return this.getDelegate().V0();
    }

    @Override
    public final C21 W0() {
        return this.getDelegate().W0();
    }

    @Override
    public boolean X0() {
        return this.getDelegate().X0();
    }

    @Override
    public ph0 p() {
        return this.getDelegate().p();
    }

    @Override
    public String toString() {
        return NE.c_3.t(this);
    }
}
