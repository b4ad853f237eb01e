// Stand-in for ksoap2-android, which no registry here serves: the name and type of a property.
package org.ksoap2.serialization;

public class PropertyInfo
{
    public static final Class STRING_CLASS = String.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;

    public Object type;
    public String name;
}
