// Stand-in for the Samsung signature recognition engine: the engine isn't on this device, so it
// registers nothing, builds no model and verifies no signature.
package com.samsung.recognitionengine;

public class SignatureEngine {

    public void initRegister() {
    }

    public boolean signatureRegister(Signature signature) {
        return false;
    }

    public int getRegisteredCount() {
        return 0;
    }

    public String getModel() {
        return null;
    }

    public boolean verify(String model, Signature signature) {
        return false;
    }
}
