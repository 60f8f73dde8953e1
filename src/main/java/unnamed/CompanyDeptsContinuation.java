/*
 * Carries the suspended state of CompanyStructureViewModel.getCompanyDeptsAndMembers, so that
 * coroutine can stop at a suspension point and later resume where it left off.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.io.Serializable;

/* compiled from: StartViewModel.kt */
@DebugMetadata(c = "org.garrorio.wowtalkbiz.ui.StartViewModel", f = "StartViewModel.kt", l = {232, 233}, m = "getCompanyDeptsAndMembers")
public final class CompanyDeptsContinuation extends ContinuationImpl {
    // The spilled fields and the three ValueRef fields keep that function's locals alive between
    // suspensions, and label records which point to resume at.
    public CompanyStructureViewModel spilledViewModel;
    public Serializable spilledKey;
    public ValueRef deptsRef;
    public ValueRef membersRef;
    public ValueRef resultRef;
    public long timestamp;
    public Object result;
    public int label;
    public final CompanyStructureViewModel viewModel;

    public CompanyDeptsContinuation(CompanyStructureViewModel companyStructureViewModel, Continuation<? super CompanyDeptsContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = companyStructureViewModel;
    }

    @Override // unnamed.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label is the Kotlin flag that marks a resumed call, so the
        // callee reuses this object instead of wrapping a new one.
        this.label |= Integer.MIN_VALUE;
        return CompanyStructureViewModel.getCompanyDeptsAndMembers(this, this.viewModel, null);
    }
}
