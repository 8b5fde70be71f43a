/*
 * Pairs a ModelGameTask with a success flag, both public fields set once by the constructor.
 */
package app.event;

import com.prinerex.common.http.model.resp.ModelGameTask;

public class GameTaskResult {
    public ModelGameTask modelGameTask;
    public boolean isSuccess;

    public GameTaskResult(boolean success, ModelGameTask task) {
        this.isSuccess = success;
        this.modelGameTask = task;
    }
}
