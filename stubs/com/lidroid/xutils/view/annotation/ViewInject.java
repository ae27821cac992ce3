// Stand-in for xUtils 2: a field that ViewUtils fills with the view of this id, looked up
// inside the view with id parentId when that is set.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();

	int parentId() default 0;
}
