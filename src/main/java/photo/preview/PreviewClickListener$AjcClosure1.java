/*
 * An AspectJ around-advice closure: run takes the listener, the String and the JoinPoint held in
 * state and passes them to the listener's storeNetworkFile_aroundBody0, returning null.
 */
package photo.preview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PreviewClickListener$AjcClosure1 extends AroundClosure {
    public PreviewClickListener$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PreviewClickListener.storeNetworkFile_aroundBody0((PreviewClickListener) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
