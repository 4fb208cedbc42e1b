/*
 * Drives a four-digit PIN lock screen. Digit and delete taps build up a PIN, and the lock type
 * decides what happens once it is complete: register it (typed twice, then stored encrypted in
 * settings), check it against the stored PIN before a change, or check it to unlock. Progress is
 * exposed as LiveData for the entered-digit count, the registration page and the lock type.
 * Password and fingerprint results each pass through an observable property that copies them into
 * one PinLockState, and its combined state is pushed to multiNetworkState so the UI watches a
 * single stream.
 */
package com.miretra.diary.ui.pinlock

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.miretra.diary.settings.AppSettingProvider
import garbenex.lib.utils.internal.FingerPrintException
import garbenex.lib.utils.internal.FingerPrintStopException
import garbenex.lib.utils.internal.WrongPasswordException
import garbenex.lib.utils.state.MultiNetworkState
import garbenex.lib.utils.state.NetworkState
import garbenex.lib.utils.util.AESCrypt
import kotlin.properties.Delegates

class PinLockViewModel(
  val application: Application,
  val settingProvider:AppSettingProvider) : ViewModel() {
  /**
   * Digits are inserted at the index equal to passwordCount before it is bumped, and the PIN
   * string is always read from indexes 0 to 3.
   */
  private val pinDigits: MutableList<Int>  = ArrayList<Int>(4);


  /**
   * During registration this holds the first entry so the second entry can be compared against it;
   * the confirm modes also write the typed PIN here before checking it.
   */
  var pinToConfirm:String? = null;

  private val multiNetworkState = MutableLiveData<MultiNetworkState<Any?,Any?>>();
  /**
   * Each assignment copies the new value into the password half of currentPinLockState, which in
   * turn fires that property's observer.
   */
  private var passwordState: NetworkState<Any> by Delegates.observable(NetworkState.Init(),
      {_,_,newValue -> currentPinLockState = currentPinLockState.copy(passwordState= newValue)});
  private var fingerState: NetworkState<Any> by Delegates.observable(NetworkState.Init(),
      {_,_, newValue -> currentPinLockState = currentPinLockState.copy(fingerState= newValue)});


  /**
   * Every assignment sets multiNetworkState with the combined state through LiveData.setValue, so
   * it must run on the main thread. The initial value does not fire the observer, so
   * multiNetworkState stays empty until the first change.
   */
  private var  currentPinLockState:PinLockState<Any, Any> by Delegates.observable(PinLockState(NetworkState.Init(),NetworkState.Init()),
      {_,_, newValue -> multiNetworkState.value = newValue.getMultiState() });



  private val lockType = MutableLiveData<LockType>();
  private val passwordCount = MutableLiveData<Int>();
  /**
   * 0 means the first registration entry and 1 means the confirmation entry; only REGISTER reads
   * it.
   */
  private val passwordPageCount = MutableLiveData<Int>();

  /**
   * Counts start at zero and REGISTER is the default until setLockType is called.
   */
  init {
    passwordCount.value = 0;
    passwordPageCount.value = 0;
    lockType.value = LockType.REGISTER

  }

  fun getLockType():LiveData<LockType> { return lockType; }
  fun getMultiNetworkState(): LiveData<MultiNetworkState<Any?, Any?>> { return  multiNetworkState;}
   fun getPasswordCount():LiveData<Int> { return passwordCount; }
   fun getPasswordPageCount():LiveData<Int> { return passwordPageCount; }

  fun onCancelFingerprintScan(){

    fingerState = NetworkState.Error(FingerPrintStopException());
  }

  public override fun onCleared() {
    super.onCleared()
  }

  /**
   * The count is lowered first and then used as the index, so a count of 3 becomes 2 and removes
   * pinDigits[2]. Nothing happens at a count of 0.
   */
  fun onClickDelete() {
    if( ( passwordCount.run { value } != null ) && (passwordCount.value!! > 0 )){
          passwordCount.value = passwordCount.value!!- 1;
          pinDigits.removeAt(passwordCount.value!!);
        }
  }

  /**
   * The current passwordCount picks the slot for the digit. A tap at count 3 adds the fourth digit
   * and completes the PIN, and the lock type decides what is done with it.
   */
  fun onClickNumber(number:Int) {
    when(lockType.value){
      LockType.REGISTER -> {
        if( (passwordCount.value != null && passwordCount.value == 0 ) ){
          passwordCount.value = 1;
          pinDigits.add(0,number);
        }
        else if( (passwordCount.value != null && passwordCount.value == 1 ) ){
          passwordCount.value = 2;
          pinDigits.add(1,number);
        }
        else if( (passwordCount.value != null && passwordCount.value == 2 ) ){
          passwordCount.value = 3;
          pinDigits.add(2,number);
        }
        else if( (passwordCount.value != null && passwordCount.value == 3 ) ) {
          // On page 0 the PIN is kept in pinToConfirm, for example 1, 2, 3, 4 gives "1234", and
          // the count resets for the confirmation entry on page 1.
          if(( (passwordPageCount.value != null && passwordPageCount.value == 0 ))){
            passwordCount.value = 0;
            pinDigits.add(3,number);
            pinToConfirm = "" +  pinDigits[0]+ pinDigits[1]+pinDigits[2]+pinDigits[3];
            passwordPageCount.value = 1;
          }else if((passwordPageCount.value != null && passwordPageCount.value == 1 ) ) {
            pinDigits.add(3,number);
            var pin:String = "" +  pinDigits[0]+ pinDigits[1]+pinDigits[2]+pinDigits[3];
            var compareString: String = ""



            // If both entries match, the encrypted PIN is saved, and a count of 4 with page 0
            // marks the flow as finished before Success is published.
            if(pinToConfirm.equals(pin)){
              try {
                compareString = AESCrypt.encrypt(CSKEY,pin);
              }catch (e:Exception){
                e.printStackTrace()
              }
              settingProvider.lockEncryptPassword = compareString;
              passwordCount.value = 4;
              passwordPageCount.value=0;
              setPasswordState(NetworkState.Success(Any()));


            }else{
              // Error followed right away by Init lets observers react to the failure and then
              // return to a neutral state. The page stays at 1, so the next four digits are
              // another confirmation attempt.
              setPasswordState(NetworkState.Error(WrongPasswordException()));
              setPasswordState(NetworkState.Init());
              passwordCount.value = 0;
            }

          }
        }
      }
      LockType.CHANGE -> {
        if( (passwordCount.value != null && passwordCount.value == 0 ) ){
          passwordCount.value = 1;
          pinDigits.add(0,number);
        }
        else if( (passwordCount.value != null && passwordCount.value == 1 ) ){
          passwordCount.value = 2;
          pinDigits.add(1,number);
        }
        else if( (passwordCount.value != null && passwordCount.value == 2 ) ){
          passwordCount.value = 3;
          pinDigits.add(2,number);
        }
        else if( (passwordCount.value != null && passwordCount.value == 3 ) ) {
          pinDigits.add(3,number);
          var pin:String = "" +  pinDigits[0]+ pinDigits[1]+pinDigits[2]+pinDigits[3];
          var compareString: String = ""
          // The stored value is decrypted with CSKEY and compared with the typed PIN as plain
          // strings.
          val pinStoredPassword = settingProvider.lockEncryptPassword;

          if(!TextUtils.isEmpty(pinStoredPassword)){
            try {
              compareString = AESCrypt.decrypt(CSKEY,pinStoredPassword);
            }catch (e:Exception){
              e.printStackTrace()
            }
          }else {
            try {
              settingProvider.lockEncryptPassword = pinStoredPassword;
              compareString = AESCrypt.decrypt(CSKEY,pinStoredPassword);
            }catch (e:Exception){
              e.printStackTrace()
            }
          }
          // On a match the flow switches to REGISTER with both counts reset, so the next taps
          // enter the new PIN.
          if(compareString.equals(pin)){
            // The old PIN matched, so a new one is registered next
            passwordCount.value = 0
            passwordPageCount.value = 0
            lockType.value = LockType.REGISTER
            setPasswordState(NetworkState.Success(String()))
          }else{
            setPasswordState(NetworkState.Error(WrongPasswordException()));
            setPasswordState(NetworkState.Init());
            passwordCount.value = 0
            passwordPageCount.value = 0
          }
        }
      }
      // Both confirm modes are handled alike: the typed PIN is checked against the decrypted
      // stored PIN, a match sets the count to 4 and publishes Success, and a mismatch resets the
      // count for another try.
      LockType.CONFIRM_FROM_BACKGROUND,
      LockType.CONFIRM_FROM_SETTINGS,-> {
        if( (passwordCount.value != null && passwordCount.value == 0 ) ){
          passwordCount.value = 1;
          pinDigits.add(0,number);
        }
        else if( (passwordCount.value != null && passwordCount.value == 1 ) ){
          passwordCount.value = 2;
          pinDigits.add(1,number);
        }
        else if( (passwordCount.value != null && passwordCount.value == 2 ) ){
          passwordCount.value = 3;
          pinDigits.add(2,number);
        }
        else if( (passwordCount.value != null && passwordCount.value == 3 ) ) {
          pinDigits.add(3,number);
          pinToConfirm = "" +  pinDigits[0]+ pinDigits[1]+pinDigits[2]+pinDigits[3];
          var compareString: String = ""
          val pinStoredPassword = settingProvider.lockEncryptPassword;

          if(!TextUtils.isEmpty(pinStoredPassword)){
            try {
              settingProvider.lockEncryptPassword = pinStoredPassword;
              compareString = AESCrypt.decrypt(CSKEY,pinStoredPassword);
            }catch (e:Exception){
              e.printStackTrace()
            }
          }else {
            try {
              compareString = AESCrypt.decrypt(CSKEY,pinStoredPassword);
            }catch (e:Exception){
              e.printStackTrace()
            }
          }
          if(pinToConfirm.equals(compareString)){
            passwordCount.value = 4;
            setPasswordState(NetworkState.Success(Any()))
          }else{
            passwordCount.value = 0;
            setPasswordState(NetworkState.Error(WrongPasswordException()));
            setPasswordState(NetworkState.Init());
          }
        }

      }
      else -> {}
    }
  }

  /**
   * Only the fingerprint half of the combined state changes; password progress is left as it is.
   */
  fun onErrorFingerprintScan(errorMessage: String) {
    fingerState  = NetworkState.Error(FingerPrintException(errorMessage));
  }

  fun onStartFingerprintScan(){
      fingerState = NetworkState.Init()
    }

  fun onSuccessFingerprintScan() {
    fingerState = NetworkState.Success(Any());
  }


  /**
   * Counts and digits are not reset here, so the type is expected to be set before any digit is
   * entered.
   */
  public fun setLockType(type: LockType ){
    lockType.value = type;
  }

  /**
   * Routing through passwordState makes its observer push the new combined state to
   * multiNetworkState.
   */
  @JvmName("updatePasswordState")
  private fun setPasswordState(state:NetworkState<Any> ){
    passwordState = state;
  }

  companion object {
    /**
     * The same constant is used to encrypt the PIN in REGISTER and to decrypt it in the other
     * modes, so a stored PIN can only be read back with this value.
     */
    private const val CSKEY = "YOUR_PIN_ENCRYPTION_KEY"
  }
}
