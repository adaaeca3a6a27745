/*
 * Wraps an object so its fields can be read by reflection in a chain: findField looks a named
 * field up through the target's class and superclasses, makes it accessible, and returns a new
 * accessor holding that field's value, which castTo then converts to a wanted type. A null target
 * or any failure gives an accessor whose target is null, so later steps in the chain return null
 * instead of throwing.
 */
package app.splash;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class FieldAccessor {
  public Field field;
  public Object target;

  public FieldAccessor(Field field, Object target) {
    this.field = field;
    this.target = target;
  }

  public static FieldAccessor of(Object target) {
    return new FieldAccessor(null, target);
  }

  @Nullable
  public <T> T castTo(Class<T> type) {
    if (target == null) return null;
    try {
      // Class.cast throws on a type mismatch, which becomes null here, so null means either no
      // value or the wrong type.
      return type.cast(target);
    } catch (ClassCastException e) {
      return null;
    }
  }

  public FieldAccessor findField(String fieldName) {
    if (target == null) return this;
    Field targetField = null;
    Class<?> targetClass = target.getClass();

    // will stop find the field when targetField is not null or target class has no more super class
    while (targetField == null && targetClass != null) {
      try {
        // getDeclaredField sees private fields but only of one class, hence the walk up the
        // superclasses until getSuperclass returns null.
        targetField = targetClass.getDeclaredField(fieldName);
      } catch (Throwable t) {
        targetClass = targetClass.getSuperclass();
      }
    }
    try {
      // If no class declared the name, targetField is still null and this call throws, which the
      // catch turns into an empty accessor.
      targetField.setAccessible(true);
      if ((targetField.getModifiers() & Modifier.STATIC) != 0) {
        // A static field is read with a null receiver; the new accessor's target is the field's
        // value, not its owner.
        return new FieldAccessor(targetField, targetField.get(null));
      }
      return new FieldAccessor(targetField, targetField.get(target));
    } catch (Throwable t) {
      return new FieldAccessor(null, null);
    }
  }

  @Override
  public void finalize() throws Throwable {
    if (field != null) field.setAccessible(false);
    super.finalize();
  }
}
