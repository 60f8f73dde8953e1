/*
 * Work request built from an id, a spec and a set; its Builder sets the input merger to the
 * overwriting merger by default.
 */
package unnamed;

import androidx.work.ListenableWorker;
import androidx.work.OverwritingInputMerger;

import java.util.Set;
import java.util.UUID;

public final class OneTimeWorkSpecRequest extends WorkRequestBase{
	public OneTimeWorkSpecRequest(UUID uuid, WorkSpec workSpec, Set set) {
		super(uuid, workSpec, set);
	}

	public static final class Builder extends WorkRequestBase.Builder<OneTimeWorkSpecRequest.Builder, OneTimeWorkSpecRequest> {
		public Builder(Class<? extends ListenableWorker> cls) {
			super(cls);
			// Runs after super(cls), so the spec the parent created gets OverwritingInputMerger as
			// its merger class name.
			workerClass.inputMergerClassName = OverwritingInputMerger.class.getName();
		}


		@Override
		public final OneTimeWorkSpecRequest build() {
			return new OneTimeWorkSpecRequest(id, workerClass, chmRequest);
		}
	}
}
