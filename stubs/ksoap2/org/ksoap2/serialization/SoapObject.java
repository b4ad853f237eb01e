// Stand-in for ksoap2-android, which no registry here serves: an element and its named child values.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject
{
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<>();
    final List<Object> values = new ArrayList<>();

    public SoapObject(String namespace, String name)
    {
        this.namespace = namespace;
        this.name = name;
    }

    public void addProperty(String name, Object value)
    {
        names.add(name);
        values.add(value);
    }

    public boolean hasProperty(String name)
    {
        return names.contains(name);
    }

    /** The first value of that name, or null when there is none. */
    public Object getProperty(String name)
    {
        int index = names.indexOf(name);
        return index < 0 ? null : values.get(index);
    }

    public Object getProperty(int index)
    {
        return values.get(index);
    }

    public int getPropertyCount()
    {
        return values.size();
    }
}
