/*
 * Binds the authentication dialog layout to an AuthViewModel. Eight observable fields of the model
 * are watched in local slots 0-7: a change in slot i sets dirty bit i, a new model sets bit 8, and
 * invalidateAll sets bit 9. executeBindings takes and clears these bits, reads only the fields
 * whose own bit or bit 8/9 is set, and re-registers each field it reads. It then writes text,
 * hint, error, input type, visibility and click listeners to the views. Text typed into etPin
 * flows back into the model's inputText through inverseBindingListener, and the three nested
 * listener classes forward button clicks to the model.
 */
package ph.com.calmebex.mysmart.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bindingkit.common.converters.VisibilityConverter;

import ph.com.calmebex.mysmart.view.dialogs.AuthViewModel;
import smart.services.android.widget.R;

public class DialogAuthBinding extends ViewDataBinding {
	
	private static final IncludedLayouts sIncludes = null;
	/**
	 * Views without a binding tag are found by id instead; this table gives their positions,
	 * 11-13, in the bindings array.
	 */
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();
	// views
	public final Button btnPrimary;
	public final Button btnSecondary;
	public final Button btnTertiary;
	public final TextInputEditText etPin;
	public final LinearLayout llDetails;
	public final ImageView ivFpIcon;
	private final LinearLayout llRoot;
	private final RelativeLayout rlContent;
	private final LinearLayout llHint;
	private final TextInputLayout tilPin;
	private final LinearLayout llButtons;
	public final ProgressBar pbLoading;
	public final TextView tvTitle;
	public final TextView tvFpStatus;
	// variables
	private AuthViewModel viewModel;
	// bits 0-7: observed view model fields, bit 8: viewModel, bit 9: full rebind
	private long mDirtyFlags = -1L;
	// listeners
	private SecondaryClickListener mSecondaryClickListener;
	/**
	 * These listener holders are created the first time a non-null model is bound and are then
	 * reused. Each rebind only swaps the model they forward to.
	 */
	private PrimaryClickListener mPrimaryClickListener;
	private CancelClickListener mCancelClickListener;
	// Inverse Binding Event Handlers
	private InverseBindingListener inverseBindingListener = new InverseBindingListener(){
		
		// Runs when the text in etPin changes and copies the current text into
		// viewModel.inputText. With no model, or no inputText field, the typed text is dropped.
		// Setting inputText fires slot 7, which marks bit 0x80 and writes the same text back to
		// etPin on the next pass.
		@Override
		public void onChange() {
			// Inverse of viewModel.inputText.get()
			String VM$inputTextB = TextViewBindingAdapter.getTextString(etPin);
			// viewModel != null
			boolean VMJavaLangObjectNull = false;
			// viewModel.inputText
			ObservableField<String> VMInputText = null;
			// viewModel
			AuthViewModel VMLlldialogAuthViewModel = viewModel;
			
			VMJavaLangObjectNull = (VMLlldialogAuthViewModel) != (null);
			if (VMJavaLangObjectNull) {
				VMInputText = VMLlldialogAuthViewModel.inputText;
				if (VMInputText != null) {
					VMInputText.set(VM$inputTextB);
				}
			}
		}
	};
	
	
	// ================================  DATABINDING METHODS ============================
	
	static {
		// Slots 11-13 follow the tagged views 0-10, so the array built in the constructor needs 14
		// entries.
		sViewsWithIds.put(R.id.pbLoading, 11);
		sViewsWithIds.put(R.id.ivFpIcon, 12);
		sViewsWithIds.put(R.id.tvFpStatus, 13);
	}
	
	
	public DialogAuthBinding(DataBindingComponent bindingComponent, View root) {
		// The 8 is the number of observable slots used by updateRegistration and onFieldChange,
		// one per watched model field.
		super(bindingComponent, root, 8);
		final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
		this.btnPrimary = (Button) bindings[9];
		this.btnPrimary.setTag(null);
		this.btnSecondary = (Button) bindings[8];
		this.btnSecondary.setTag(null);
		this.btnTertiary = (Button) bindings[10];
		this.btnTertiary.setTag(null);
		this.etPin = (TextInputEditText) bindings[6];
		this.etPin.setTag(null);
		this.llDetails = (LinearLayout) bindings[2];
		this.llDetails.setTag(null);
		this.ivFpIcon = (ImageView) bindings[12];
		// ivFpIcon, pbLoading and tvFpStatus come from sViewsWithIds by id. They carry no binding
		// tag, so their tags are not cleared.
		this.llRoot = (LinearLayout) bindings[0];
		this.llRoot.setTag(null);
		this.rlContent = (RelativeLayout) bindings[1];
		this.rlContent.setTag(null);
		this.llHint = (LinearLayout) bindings[4];
		this.llHint.setTag(null);
		this.tilPin = (TextInputLayout) bindings[5];
		this.tilPin.setTag(null);
		this.llButtons = (LinearLayout) bindings[7];
		this.llButtons.setTag(null);
		this.pbLoading = (ProgressBar) bindings[11];
		this.tvTitle = (TextView) bindings[3];
		this.tvTitle.setTag(null);
		this.tvFpStatus = (TextView) bindings[13];
		setRootTag(root);
		invalidateAll();
	}
	
	public void invalidateAll() {
		synchronized(this) {
			// Leaves only bit 9 set. Every block in executeBindings tests a mask that contains
			// 0x200, so all views are rewritten.
			mDirtyFlags = 0x200L;
		}
		requestRebind();
	}
	
	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		switch(variableId) {
			// Id 2 is the viewModel variable; any other id returns false.
			case 2 :
				setViewModel((AuthViewModel) variable);
				break;
			default :
				variableSet = false;
		}
		return variableSet;
	}
	
	public void setViewModel(AuthViewModel vm) {
		this.viewModel = vm;
		synchronized(this) {
			// Bit 8 makes every field block run on the next pass, which also moves the observable
			// registrations onto the new model's fields.
			mDirtyFlags = mDirtyFlags | 0x100L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}
	
	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot passed to updateRegistration in executeBindings, and each
		// handler sets the matching dirty bit; for example, slot 5 (inputLength) sets 0x20. As
		// registered there, slot 1 holds inputHint, slot 3 titleText, slot 6 secondaryLabel and
		// slot 7 inputText.
		switch(localFieldId) {
			case 0 :
				return onChangeViewModelBusy((ObservableBoolean) object, fieldId);
			case 1 :
				return onChangeViewModelPin((ObservableField<String>) object, fieldId);
			case 2 :
				return onChangeViewModelError((ObservableField<String>) object, fieldId);
			case 3 :
				return onChangeViewModelHint((ObservableField<String>) object, fieldId);
			case 4 :
				return onChangeViewModelLabel((ObservableField<String>) object, fieldId);
			case 5 :
				return onChangeViewModelInputType((ObservableInt) object, fieldId);
			case 6 :
				return onChangeViewModelSecondary((ObservableField<String>) object, fieldId);
			case 7 :
				return onChangeViewModelPinValue((ObservableField<String>) object, fieldId);
		}
		return false;
	}
	
	private boolean onChangeViewModelBusy(ObservableBoolean field, int fieldId) {
		// fieldId 0 is the whole-value change an observable reports from its set(). Other property
		// ids return false so no rebind is queued; returning true lets the base class schedule
		// one.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags = mDirtyFlags | 0x1L;
			}
			return true;
		}
		return false;
	}
	
	private boolean onChangeViewModelPin(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags = mDirtyFlags | 0x2L;
			}
			return true;
		}
		return false;
	}
	
	private boolean onChangeViewModelError(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags = mDirtyFlags | 0x4L;
			}
			return true;
		}
		return false;
	}
	
	private boolean onChangeViewModelHint(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags = mDirtyFlags | 0x8L;
			}
			return true;
		}
		return false;
	}
	
	private boolean onChangeViewModelLabel(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags = mDirtyFlags | 0x10L;
			}
			return true;
		}
		return false;
	}
	
	private boolean onChangeViewModelInputType(ObservableInt field, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags = mDirtyFlags | 0x20L;
			}
			return true;
		}
		return false;
	}
	
	private boolean onChangeViewModelSecondary(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags = mDirtyFlags | 0x40L;
			}
			return true;
		}
		return false;
	}
	
	private boolean onChangeViewModelPinValue(ObservableField<String> field, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags = mDirtyFlags | 0x80L;
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Copy-then-clear under the lock: bits set by a change that arrives while this pass runs
		// stay in mDirtyFlags and cause another pass instead of being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		AuthViewModel viewModel1 = viewModel;
		ObservableBoolean VMLoading = null;
		boolean VMInputHintNotEmpty = false;
		SecondaryClickListener VMSecondaryClick = null;
		String VMInputErrorB = null;
		PrimaryClickListener VMPrimaryClick = null;
		boolean VMNotLoading = false;
		boolean VMInputHintEmpty = false;
		CancelClickListener VMCancelClick = null;
		String VMSecondaryLabelB = null;
		int VMInputLengthB;
		boolean VMLoadingB;
		String VMInputTextB;
		int VMInputType;
		boolean VMSecondaryLabelNotEmpty;
		String VMPrimaryLabelB;
		String VMTitleTextB;
		String VMInputHintB;
		
		// 0x3ff covers all ten bits: the low byte selects single fields, 0x100 a new model and
		// 0x200 a full rebind. Each field block below tests 0x300 plus its own bit, e.g. 0x304 for
		// inputError.
		if ((dirtyFlags & 0x3ffL) != 0) {
			if ((dirtyFlags & 0x301L) != 0) {
				if (viewModel1 != null) {
					// viewModel.loading
					VMLoading = viewModel1.loading;
				}
				// Moves the slot-0 listener onto the current loading field. With a null model this
				// passes null, which drops the old registration.
				updateRegistration(0, VMLoading);
				if (VMLoading != null) {
					VMLoadingB = VMLoading.get();
				} else {
					VMLoadingB = false;
				}
				VMNotLoading = !VMLoadingB;
			} else {
				VMLoadingB = false;
			}
			// The listeners change only when the model itself changes. With a null model they stay
			// null, and the buttons lose their click handlers below.
			if ((dirtyFlags & 0x300L) != 0 && viewModel1 != null) {
				if (mSecondaryClickListener == null) {
					mSecondaryClickListener = new SecondaryClickListener();
				}
				VMSecondaryClick = mSecondaryClickListener.setViewModel(viewModel1);
				if (mPrimaryClickListener == null) {
					mPrimaryClickListener = new PrimaryClickListener();
				}
				VMPrimaryClick = mPrimaryClickListener.setViewModel(viewModel1);
				if (mCancelClickListener == null) {
					mCancelClickListener = new CancelClickListener();
				}
				VMCancelClick = mCancelClickListener.setViewModel(viewModel1);
			}
			if ((dirtyFlags & 0x302L) != 0) {
				ObservableField<String> VMInputHint = null;
				if (viewModel1 != null) {
					// viewModel.inputHint
					VMInputHint = viewModel1.inputHint;
				}
				updateRegistration(1, VMInputHint);
				if (VMInputHint != null) {
					VMInputHintB = VMInputHint.get();
				} else {
					VMInputHintB = null;
				}
				// A null or empty hint counts as empty. In that case llHint is shown and tilPin
				// hidden; the reverse happens when a hint is present.
				VMInputHintEmpty = TextUtils.isEmpty(VMInputHintB);
				VMInputHintNotEmpty = !VMInputHintEmpty;
			} else {
				VMInputHintB = null;
			}
			if ((dirtyFlags & 0x304L) != 0) {
				ObservableField<String> VMInputError = null;
				if (viewModel1 != null) {
					// viewModel.inputError
					VMInputError = viewModel1.inputError;
				}
				updateRegistration(2, VMInputError);
				if (VMInputError != null) {
					// With no inputError field, VMInputErrorB keeps its null default, which clears
					// the error shown on tilPin.
					VMInputErrorB = VMInputError.get();
				}
			}
			if ((dirtyFlags & 0x308L) != 0) {
				ObservableField<String> VMTitleText = null;
				if (viewModel1 != null) {
					// viewModel.titleText
					VMTitleText = viewModel1.titleText;
				}
				updateRegistration(3, VMTitleText);
				if (VMTitleText != null) {
					VMTitleTextB = VMTitleText.get();
				} else {
					VMTitleTextB = null;
				}
			} else {
				VMTitleTextB = null;
			}
			if ((dirtyFlags & 0x310L) != 0) {
				ObservableField<String> VMPrimaryLabel = null;
				if (viewModel1 != null) {
					// viewModel.primaryLabel
					VMPrimaryLabel = viewModel1.primaryLabel;
				}
				updateRegistration(4, VMPrimaryLabel);
				if (VMPrimaryLabel != null) {
					VMPrimaryLabelB = VMPrimaryLabel.get();
				} else {
					VMPrimaryLabelB = null;
				}
			} else {
				VMPrimaryLabelB = null;
			}
			if ((dirtyFlags & 0x320L) != 0) {
				ObservableInt VMInputLength = null;
				if (viewModel1 != null) {
					// viewModel.inputLength
					VMInputLength = viewModel1.inputLength;
				}
				updateRegistration(5, VMInputLength);
				if (VMInputLength != null) {
					VMInputLengthB = VMInputLength.get();
				} else {
					VMInputLengthB = 0;
				}
				// Example: inputLength 8 gives 8 > 6, so the field becomes text with the password
				// variation; 4 gives the number type. A missing field gives length 0 and therefore
				// the number type. The same length also becomes etPin's max length.
				boolean VMInputLengthBBigger = VMInputLengthB > 6;
				
				if ((dirtyFlags & 0x320L) != 0) {
					if (VMInputLengthBBigger) {
						dirtyFlags |= 0x800L;
					} else {
						dirtyFlags |= 0x400L;
					}
				}
				
				// inputs longer than 6 are entered as hidden text, shorter ones as digits
				if (VMInputLengthBBigger) {
					VMInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
				} else {
					VMInputType = InputType.TYPE_CLASS_NUMBER;
				}
			} else {
				VMInputType = 0;
				VMInputLengthB = 0;
			}
			if ((dirtyFlags & 0x340L) != 0) {
				ObservableField<String> VMSecondaryLabel = null;
				if (viewModel1 != null) {
					// viewModel.secondaryLabel
					VMSecondaryLabel = viewModel1.secondaryLabel;
				}
				updateRegistration(6, VMSecondaryLabel);
				if (VMSecondaryLabel != null) {
					VMSecondaryLabelB = VMSecondaryLabel.get();
				} else {
					VMSecondaryLabelB = null;
				}
				// The secondary button's enabled state, text and visibility all follow this single
				// test on secondaryLabel.
				VMSecondaryLabelNotEmpty = !TextUtils.isEmpty(VMSecondaryLabelB);
			} else {
				VMSecondaryLabelNotEmpty = false;
			}
			if ((dirtyFlags & 0x380L) != 0) {
				ObservableField<String> VMInputText1 = null;
				if (viewModel1 != null) {
					// viewModel.inputText
					VMInputText1 = viewModel1.inputText;
				}
				updateRegistration(7, VMInputText1);
				if (VMInputText1 != null) {
					VMInputTextB = VMInputText1.get();
				} else {
					VMInputTextB = null;
				}
			} else {
				VMInputTextB = null;
			}
		} else {
			VMInputType = 0;
			VMPrimaryLabelB = null;
			VMTitleTextB = null;
			VMInputTextB = null;
			VMInputLengthB = 0;
			VMInputHintB = null;
			VMLoadingB = false;
			VMSecondaryLabelNotEmpty = false;
		}
		if ((dirtyFlags & 0x300L) != 0) {
			// As wired here, btnPrimary receives the cancel handler and btnTertiary the primary
			// one. btnTertiary also shows primaryLabel below.
			this.btnPrimary.setOnClickListener(VMCancelClick);
			this.btnSecondary.setOnClickListener(VMSecondaryClick);
			this.btnTertiary.setOnClickListener(VMPrimaryClick);
		}
		if ((dirtyFlags & 0x340L) != 0) {
			this.btnSecondary.setEnabled(VMSecondaryLabelNotEmpty);
			TextViewBindingAdapter.setText(this.btnSecondary, VMSecondaryLabelB);
			this.btnSecondary.setVisibility(VisibilityConverter.toVisibility(VMSecondaryLabelNotEmpty));
		}
		if ((dirtyFlags & 0x310L) != 0) {
			TextViewBindingAdapter.setText(this.btnTertiary, VMPrimaryLabelB);
		}
		if ((dirtyFlags & 0x320L) != 0) {
			// setInputType is applied only when the SDK level reported by getBuildSdkInt is 3 or
			// higher; the max length is set in either case.
			if (getBuildSdkInt() >= 3) {
				this.etPin.setInputType(VMInputType);
			}
			TextViewBindingAdapter.setMaxLength(this.etPin, VMInputLengthB);
		}
		if ((dirtyFlags & 0x380L) != 0) {
			TextViewBindingAdapter.setText(this.etPin, VMInputTextB);
		}
		if ((dirtyFlags & 0x200L) != 0) {
			// The text watcher is attached only when bit 9 is set (a full rebind), not on each
			// field change.
			TextViewBindingAdapter.setTextWatcher(this.etPin, null, null, null, inverseBindingListener);
		}
		// Within this block the two flags are opposites: details and buttons show while not
		// loading, and rlContent shows only while loading.
		if ((dirtyFlags & 0x301L) != 0) {
			this.llDetails.setVisibility(VisibilityConverter.toVisibility(VMNotLoading));
			this.rlContent.setVisibility(VisibilityConverter.toVisibility(VMLoadingB));
			this.llButtons.setVisibility(VisibilityConverter.toVisibility(VMNotLoading));
		}
		if ((dirtyFlags & 0x302L) != 0) {
			this.llHint.setVisibility(VisibilityConverter.toVisibility(VMInputHintEmpty));
			this.tilPin.setHint(VMInputHintB);
			this.tilPin.setVisibility(VisibilityConverter.toVisibility(VMInputHintNotEmpty));
		}
		if ((dirtyFlags & 0x304L) != 0) {
			this.tilPin.setError(VMInputErrorB);
		}
		if ((dirtyFlags & 0x308L) != 0) {
			TextViewBindingAdapter.setText(this.tvTitle, VMTitleTextB);
		}
		
	}
	
	/**
	 * Forwards clicks to the model's onSecondaryClick. setViewModel returns null for a null model,
	 * so the button then gets no listener.
	 */
	public static class SecondaryClickListener implements View.OnClickListener{
		
		private AuthViewModel viewModel;
		
		public SecondaryClickListener setViewModel(AuthViewModel vm){
			viewModel = vm;
			if (viewModel == null) {
				return null;
			}
			return this;
		}
		
		@Override
		public void onClick(View view) {
			this.viewModel.onSecondaryClick(view);
		}
		
	}
	/**
	 * Forwards clicks to onPrimaryClick. A null model makes setViewModel return null so no
	 * listener is installed.
	 */
	public static class PrimaryClickListener implements View.OnClickListener{
		
		private AuthViewModel viewModel;
		
		public PrimaryClickListener setViewModel(AuthViewModel vm){
			viewModel = vm;
			if (viewModel == null) {
				return null;
			}
			return this;
		}
		
		@Override
		public void onClick(View view) {
			this.viewModel.onPrimaryClick(view);
		}
		
	}
	/**
	 * Forwards clicks to onCancelClick and follows the same null rule in setViewModel.
	 */
	public static class CancelClickListener implements View.OnClickListener{
		
		private AuthViewModel viewModel;
		
		public CancelClickListener setViewModel(AuthViewModel vm){
			viewModel = vm;
			if (viewModel == null) {
				return null;
			}
			return this;
		}
		
		@Override
		public void onClick(View view) {
			this.viewModel.onCancelClick(view);
		}
		
	}
	
	// ================================  BINDING METHODS ============================
	public static DialogAuthBinding bind(View view, DataBindingComponent bindingComponent){
		// Accepts only a root whose tag is this dialog's layout marker. Any other view, including
		// an untagged one, throws before a binding is built.
		if (!"layout/dialog_auth_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new DialogAuthBinding(bindingComponent, view);
	}
	
}
